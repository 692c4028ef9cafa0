#!/usr/bin/env bash
# Unzips the AARs that Maven copied (their classes onto the class path, their res/ for aapt), then has
# Debian's aapt make R and the resources apk that Robolectric reads, and writes Robolectric's test_config.
set -euo pipefail
framework_res=$1
t=target
mkdir -p "$t/aar" "$t/generated-sources/r" "$t/classes" "$t/test-classes/com/android/tools" src/main/assets
res_args=()
packages=com.huawei.hae.mcloud.bundle.im.ui:com.huawei.hae.mcloud.bundle.im.sdk:com.huawei.hwebgappstore.util:com.lantavel.view
unzip_aars() { # $1: folder of .aar files, $2: where their classes go
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    dir=$t/aar/$(basename "$aar" .aar)
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && { unzip -qo "$jar" -d "$2" -x 'META-INF/*' || [ $? -eq 11 ]; } # 11: an empty jar
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      res_args+=(-S "$dir/res")
      packages=$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    fi
  done
}
unzip_aars "$t/aars" "$t/classes"
unzip_aars "$t/test-aars" "$t/test-classes"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -A src/main/assets -I "$framework_res" --extra-packages "$packages" \
  -J "$t/generated-sources/r" -F "$t/resources.apk"
root=$(pwd)
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_resource_apk=$root/$t/resources.apk
android_custom_package=com.huawei.immc.honor
PROPS
