/*
 * Shows a payment QR code for the WeChat or Alipay channel, with the channel's logo in its centre
 * and the amount to pay below it. initData reads the channel and its QR payload from the Intent
 * and shrinks the matching logo to 40×40 pixels. It then calls cretaeBitmap, which encodes the
 * payload with ZXing at the screen's shorter side and overlays the logo pixel by pixel. mBitmap
 * must be scaled before cretaeBitmap runs, because that method samples it directly.
 */
package com.ixnezo.project.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.ixnezo.project.base.BaseActivity;
import com.yjlc.qinghong.R;

public class QrActivity extends BaseActivity {

    private String wx_pub_qr;
    private String alipay_qr;
    private String channel;
    private ImageView iv_qr;
    private Bitmap bitmap;
    private int qrSize;
    private String qrData;
    private ImageView imageview;
    int[] pixels = new int[1600];
    /**
     * Half of the 40-pixel logo. cretaeBitmap uses it to size the centre square that the logo
     * replaces.
     */
    private static final int IMAGE_HALFWIDTH = 20;
    private Bitmap mBitmap;
    private TextView tv_tell;
    private String earnestMoney;
    private TextView tv_payMoney;

    @Override
    protected View setContentLayoutView() {
        return getLayoutInflater().inflate(R.layout.activity_qr, null);
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {

        Intent intent = getIntent();
        channel = intent.getStringExtra("channel");
        if (channel.equals("wx_pub_qr")) {
            wx_pub_qr = intent.getStringExtra("wx_pub_qr");
            earnestMoney = intent.getStringExtra("earnestMoney");

        } else if (channel.equals("alipay_qr")) {
            alipay_qr = intent.getStringExtra("alipay_qr");
            earnestMoney = intent.getStringExtra("earnestMoney");
        }
        if (channel.equals("wx_pub_qr")) {
            imageview = new ImageView(this);
            mBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.ylx_weixin1)).getBitmap();
        } else if (channel.equals("alipay_qr")) {
            imageview = new ImageView(this);
            mBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.ylx_alipay1)).getBitmap();
        }
        Matrix matrix = new Matrix();
        // These scale factors map any logo size to 40×40. For example, a 120×80 image gives 1/3
        // and 1/2, matching the 2×IMAGE_HALFWIDTH square that cretaeBitmap copies from.
        float scaleWidht = ((float) 40 / mBitmap.getWidth());
        float scaleHeight = ((float) 40 / mBitmap.getHeight());
        matrix.setScale(scaleWidht, scaleHeight);
        // 得到新的图片
        mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, false);

        try {
            if (channel.equals("alipay_qr")) {
                qrData = alipay_qr;
            } else if (channel.equals("wx_pub_qr")) {
                qrData = wx_pub_qr;
            }
            // 将文本按ISO-8859-1重新编码
            String writeStr = new String(qrData.getBytes(), "ISO-8859-1");
            // 生成二维码
            bitmap = cretaeBitmap(writeStr);
        } catch (Exception e) {
            // On failure bitmap stays null, so the ImageView shows no image.
            e.printStackTrace();
        }
        iv_qr = (ImageView) findViewById(R.id.iv_qr);
        tv_tell = (TextView) findViewById(R.id.tv_tell);
        tv_payMoney = (TextView) findViewById(R.id.tv_payMoney);

        iv_qr.setImageBitmap(bitmap);
        if (channel.equals("wx_pub_qr")) {
            tv_tell.setText("请客户使用微信扫码支付");
        } else if (channel.equals("alipay_qr")) {
            tv_tell.setText("请客户使用支付宝扫码支付");
        }
        // earnestMoney is shown as passed in, with the yuan unit appended.
        tv_payMoney.setText("请支付：" + earnestMoney + "元");

    }

    @Override
    protected void setActionBarDetail() {
    }

    /**
     * Returns a square ARGB bitmap of the QR matrix, with mBitmap pasted over its centre.
     */
    public Bitmap cretaeBitmap(String content) throws WriterException {
        WindowManager manager = getWindowManager();
        Display display = manager.getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        // The shorter screen side is used so the code fits on screen. For example, a 1080×1920
        // display gives qrSize 1080.
        if (screenWidth >= screenHeight) {
            qrSize = screenHeight;
        } else {
            qrSize = screenWidth;
        }

        BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, qrSize, qrSize);
        int width = matrix.getWidth();
        int height = matrix.getHeight();

        int halfW = width / 2;
        int halfH = height / 2;
        int[] pixels = new int[width * height];

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {

                // The strict bounds give a 39×39 window around the centre. With width 1080, halfW
                // is 540, so x runs from 521 to 559 and the logo column x - 520 runs from 1 to 39,
                // inside the 40-pixel logo.
                if (x > halfW - IMAGE_HALFWIDTH && x < halfW + IMAGE_HALFWIDTH && y > halfH - IMAGE_HALFWIDTH
                        && y < halfH + IMAGE_HALFWIDTH) {
                    pixels[y * width + x] = mBitmap.getPixel(x - halfW + IMAGE_HALFWIDTH, y - halfH + IMAGE_HALFWIDTH);
                } else {
                    // Unset modules stay 0 in the int array, which ARGB_8888 reads as fully
                    // transparent, so only the dark modules are painted.
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = Color.BLACK;
                    }
                }
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
