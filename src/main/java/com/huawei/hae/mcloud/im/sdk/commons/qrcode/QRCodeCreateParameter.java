/*
 * Holds the inputs for QR code creation. The content, pixel size and colour are fixed when the
 * object is built, while an optional centre picture, or centre text with its colour, is set
 * afterwards through the setters.
 */
package com.huawei.hae.mcloud.im.sdk.commons.qrcode;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.ColorInt;

/**
 * 创建二维码所需参数，将此类的对象传入到调用二维码创建相应的方法中
 */

public class QRCodeCreateParameter {

    int codeColor = Color.BLACK;//设置二维码的颜色
    /**
     * displayBitmap and displayTxt stay null until they are set; createBarcodeWithPic and
     * createBarcodeWithTxt test exactly these two values.
     */
    Bitmap displayBitmap;//生成的二维码中间显示一副图片时的设置

    String qrContent = "";//二维码的内容
    String displayTxt;//如果需要在二维码的中间进行显示文字，那么里面的内容即为需要显示的内容
    int codeBitmapSize = 300;//生成的二维码图片的大小 单位为像素
    int displayTxtColor = Color.BLUE;//生成的二维码的中间显示文字的颜色
    /**
     * The constructor overwrites the field defaults, so passing null content replaces the ""
     * default. For example, ("abc", 300, Color.BLACK) keeps the default size and colour and
     * changes only the content.
     */
    public QRCodeCreateParameter(String qrContent,int codeBitmapSize,@ColorInt int codeColor){
        this.codeColor = codeColor;
        this.qrContent = qrContent;
        this.codeBitmapSize = codeBitmapSize;
    }

    public Bitmap getDisplayBitmap() {
        return displayBitmap;
    }

    public void setDisplayBitmap(Bitmap displayBitmap) {
        this.displayBitmap = displayBitmap;
    }

    public String getDisplayTxt() {
        return displayTxt;
    }

    public void setDisplayTxt(String displayTxt) {
        this.displayTxt = displayTxt;
    }

    public int getDisplayTxtColor() {
        return displayTxtColor;
    }

    public void setDisplayTxtColor(int displayTxtColor) {
        this.displayTxtColor = displayTxtColor;
    }

    public int getCodeColor() {
        return codeColor;
    }

    public String getQrContent() {
        return qrContent;
    }

    public int getCodeBitmapSize() {
        return codeBitmapSize;
    }
}
