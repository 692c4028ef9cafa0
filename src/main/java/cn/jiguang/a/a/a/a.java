/*
 * Remembers, for each network identifier, the time it was last recorded, and decides whether
 * enough time has passed to handle that network again. The map is kept in memory and saved with
 * Java serialization to a file in the app's cache directory. There is one shared instance from
 * a(), and each instance method first calls a(Context) to create the map and load the file.
 * b(Context, String) compares the elapsed time with the interval from cn.jiguang.a.b.a.d(), while
 * a(Context, String) stores the current time and rewrites the whole file. Map keys are the result
 * of a_2.a applied to the identifier, not the raw identifier.
 */
package cn.jiguang.a.a.a;

import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.e.a_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

public final class a {
    /**
     * String table filled by the static block and used for the cache file name and the log text.
     */
    private static final String[] z;
    private static a b;
    /**
     * Lock object for the one-time construction of b; it is assigned in the static block once the
     * string table is complete.
     */
    private static final Object c;
    private File d_3 = null;
    private HashMap<String, Long> a_3 = null;

    private a() {
    }

    /**
     * Creates the map even when context is null, so later get and put calls never meet a null map.
     * The file is opened only once a non-null context arrives. A missing file leaves the map
     * empty, and a read failure is logged and keeps the existing map, because a_3 is replaced only
     * after readObject returns.
     */
    private void a(Context context) {
        if (this.a_3 == null) {
            this.a_3 = new HashMap<>();
        }
        if (this.d_3 == null && context != null) {
            this.d_3 = new File(context.getCacheDir(), z[7]);
            try {
                if (!(this.d_3 == null || this.a_3 == null || !this.d_3.exists())) {
                    FileInputStream _fis = new FileInputStream(this.d_3);
                    ObjectInputStream _ois = new ObjectInputStream(_fis);
                    this.a_3 = (HashMap) _ois.readObject();
                    _ois.close();
                }
            } catch (Exception e) {
                cn.jiguang.c.d.i(z[1], z[8] + e.toString());
            }
        }
    }

    /**
     * The unsynchronized first check avoids taking the lock on later calls, and the second check
     * under c stops two racing threads from each building an instance.
     */
    public static a a() {
        if (b == null) {
            synchronized (c) {
                if (b == null) {
                    b = new a();
                }
            }
        }
        return b;
    }

    /**
     * Exposes the recheck interval in milliseconds; c uses it to log the wait in seconds.
     */
    public static long b() {
        return cn.jiguang.a.b.a.d();
    }

    /**
     * Returns true when the network should be handled again. An empty identifier returns true, an
     * unseen key returns true, an interval of 0 returns false, and otherwise the result is true
     * only when the elapsed time exceeds the interval. For example, with a stored time of 1000 and
     * a current time of 5000, an interval of 3000 gives 4000 > 3000, so true; an interval of 5000
     * gives false.
     */
    public final boolean b(Context context, String wifiMac) {
        a(context);
        if (TextUtils.isEmpty(wifiMac)) {
            return true;
        }
        String tag = a_2.a(wifiMac);
        Long timestamp = this.a_3.get(tag);
        if (timestamp == null) {
            cn.jiguang.c.d.c(z[1], z[4] + tag + z[3]);
            return true;
        }
        long currentTime = System.currentTimeMillis();
        long storedTime = timestamp;
        long validTime = cn.jiguang.a.b.a.d();
        cn.jiguang.c.d.c(z[1], z[4] + tag + z[5] + currentTime + z[2] + storedTime + z[0] + validTime);
        // A zero interval never lets an already-recorded network through, but unseen networks
        // still pass the earlier check.
        if (validTime == 0) {
            return false;
        }
        if (currentTime - storedTime > validTime) {
            return true;
        }
        return false;
    }

    /**
     * Records the current time for the network and rewrites the whole map to the cache file. An
     * empty identifier changes nothing in memory or on disk.
     */
    public final void a(Context context, String wifiMac) {
        a(context);
        if (!TextUtils.isEmpty(wifiMac)) {
            // The map is updated before the write, so the in-memory record still holds if saving
            // fails and the failure is only logged.
            this.a_3.put(a_2.a(wifiMac), System.currentTimeMillis());
            try {
                if (!(this.d_3 == null || this.a_3 == null)) {
                    FileOutputStream _fos = new FileOutputStream(this.d_3);
                    ObjectOutputStream _oos = new ObjectOutputStream(_fos);
                    _oos.writeObject(this.a_3);
                    _oos.flush();
                    _oos.close();
                }
            } catch (Exception e) {
                cn.jiguang.c.d.i(z[1], z[6] + e.toString());
            }
        }
    }

    // Decodes the XOR-masked string table, then sets up the singleton lock.
    static {
        String[] decoded = new String[9];
        int index = 0;
        String encoded = "";
        int next = -1;
        outer: while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int skipDecode;
            if (length <= 1) {
                skipDecode = 0;
            } else {
                skipDecode = 1;
            }
            while (true) {
                if (skipDecode == 0) {
                    int keyPos = pos;
                    char[] buffer = chars;
                    while (true) {
                        char current = buffer[pos];
                        int key;
                        // Chooses one of five key values from the character position modulo 5. For
                        // example, position 7 gives 7 % 5 = 2, so key 24.
                        switch (keyPos % 5) {
                            case 0:
                                key = 46;
                                break;
                            case 1:
                                key = 110;
                                break;
                            case 2:
                                key = 24;
                                break;
                            case 3:
                                key = 39;
                                break;
                            default:
                                key = 63;
                                break;
                        }
                        buffer[pos] = (char) (key ^ current);
                        pos = keyPos + 1;
                        if (length != 0) {
                            break;
                        }
                        buffer = chars;
                        keyPos = pos;
                        pos = length;
                    }
                    skipDecode = 1;
                    continue;
                }
                if (length <= pos) {
                    String value = new String(chars).intern();
                    // next starts at -1, so the default branch fills slot 0 and then sets next to
                    // 0. Each later case stores the current value and moves index and next on by
                    // one. Case 7 fills slot 8 and is the only branch that assigns z, b and c, so
                    // those fields are set only once all nine slots hold values.
                    switch (next) {
                        case 0:
                            decoded[index] = value;
                            index = 2;
                            encoded = "";
                            next = 1;
                            continue outer;
                        case 1:
                            decoded[index] = value;
                            index = 3;
                            encoded = "";
                            next = 2;
                            continue outer;
                        case 2:
                            decoded[index] = value;
                            index = 4;
                            encoded = "";
                            next = 3;
                            continue outer;
                        case 3:
                            decoded[index] = value;
                            index = 5;
                            encoded = "";
                            next = 4;
                            continue outer;
                        case 4:
                            decoded[index] = value;
                            index = 6;
                            encoded = "";
                            next = 5;
                            continue outer;
                        case 5:
                            decoded[index] = value;
                            index = 7;
                            encoded = "";
                            next = 6;
                            continue outer;
                        case 6:
                            decoded[index] = value;
                            index = 8;
                            encoded = "";
                            next = 7;
                            continue outer;
                        case 7:
                            decoded[index] = value;
                            z = decoded;
                            b = null;
                            c = new Object();
                            break outer;
                        default:
                            decoded[index] = value;
                            index = 1;
                            encoded = "";
                            next = 0;
                            continue outer;
                    }
                }
                skipDecode = 0;
            }
        }
    }
}
