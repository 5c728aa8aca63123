package prinerio;

import barcode.BarcodeFormat;
import barcode.BinaryBitmapInput;
import barcode.DecodeHintType;
import barcode.EncodeHintType;
import barcode.RgbLuminanceSource;

import common.BitMatrix;
import common.ImageWrapper;

import qrcode.FrameDecoder;
import qrcode.QrCodeWriter;

import decoder.ErrorCorrectionLevel;

import runtime.Intrinsics;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Map;

import lang.Pairs;
import lang.Result;
import lang.ResultKt;

import collections.MapsKt;

public final class QrCodeGenerator {

    private QrCodeGenerator() {}

    public static final QrCodeGenerator INSTANCE = new QrCodeGenerator();

    /**
     * Mask bit 4 selects a black foreground and bit 8 a white background. conteudo and size are
     * always taken as passed.
     */
    public static Bitmap generateQrBitmap$default(QrCodeGenerator qrCodeGenerator, String conteudo, int size, int foreground, int background, int mask, Object o) {
        if ((mask & 4) != 0) {
            foreground = Color.BLACK;
        }
        if ((mask & 8) != 0) {
            background = Color.WHITE;
        }
        return qrCodeGenerator.generateQrBitmap(conteudo, size, foreground, background);
    }

    public final Bitmap generateQrBitmap(String conteudo, int size, int foreground, int background) {
        Intrinsics.checkNotNullParameter(conteudo, "conteudo");

        Object obj;

        try {
            Result.ResultCompanion companion = Result.Companion;

            // Level H is the highest error correction. The margin is a quiet zone of 4 modules.
            // UTF-8 lets non-ASCII text encode.
            Map hints = MapsKt.mapOf(Pairs.to(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H), Pairs.to(EncodeHintType.MARGIN, 4), Pairs.to(EncodeHintType.CHARACTER_SET, "UTF-8"));

            QrCodeWriter encoder = new QrCodeWriter();

            BitMatrix matrix = encoder.encode(conteudo, BarcodeFormat.QR_CODE, size, size, hints);

            Intrinsics.checkNotNull(matrix);

            // A matrix that cannot be read back yields null instead of a bitmap.
            if (!isDecodable(matrix)) {
                obj = null;
            } else {
                int iWidth = matrix.getWidth();
                int iHeight = matrix.getHeight();
                // Row-major layout: index = y * width + x. For example, with width 300, (5, 2)
                // maps to 605.
                int[] pixels = new int[iWidth * iHeight];
                int y = 0;
                while (y < iHeight) {
                    int offset = y * iWidth;
                    int x = 0;
                    while (x < iWidth) {
                        pixels[offset + x] = matrix.get(x, y) ? foreground : background;
                        x++;
                    }
                    y++;
                }

                // ARGB_8888 keeps the alpha of the given colours.
                Bitmap bitmap = Bitmap.createBitmap(iWidth, iHeight, Bitmap.Config.ARGB_8888);
                bitmap.setPixels(pixels, 0, iWidth, 0, 0, iWidth, iHeight);
                obj = bitmap;
            }

            obj = Result.wrap(obj);
        } catch (Throwable error) {
            Result.ResultCompanion companion = Result.Companion;
            obj = Result.wrap(ResultKt.createFailure(error));
        }
        // Any exception also yields null, so null covers both a failed encode and a failed
        // self-check.
        return (Bitmap) (Result.isFailure(obj) ? null : obj);
    }

    // Checks that the generated matrix can be decoded back
    private final boolean isDecodable(BitMatrix matrix) {
        Object obj;
        try {
            Result.ResultCompanion companion = Result.Companion;

            int iWidth = matrix.getWidth();
            int iHeight = matrix.getHeight();

            int[] pixels = new int[iWidth * iHeight];

            int y = 0;
            while (y < iHeight) {
                int offset = y * iWidth;
                int x = 0;

                while (x < iWidth) {
                    // Dark modules are 0 (black) and light ones 0xFFFFFF (white). Alpha is left at
                    // 0.
                    pixels[offset + x] = matrix.get(x, y) ? 0 : 0xFFFFFF;
                    x++;
                }

                y++;
            }

            RgbLuminanceSource source = new RgbLuminanceSource(iWidth, iHeight, pixels);

            ImageWrapper wrapper = new ImageWrapper(source);
            BinaryBitmapInput aSource = new BinaryBitmapInput(wrapper);

            FrameDecoder frameDecoder = new FrameDecoder();

            DecodeHintType hint = DecodeHintType.TRY_HARDER;

            Boolean bValue = true;

            Map hints = MapsKt.mapOf(Pairs.to(hint, bValue));

            // The decode result is discarded. Only whether it throws matters.
            frameDecoder.decode(aSource, hints);
            obj = Result.wrap(bValue);
        } catch (Throwable error) {
            Result.ResultCompanion companion = Result.Companion;
            obj = Result.wrap(ResultKt.createFailure(error));
        }

        Boolean bValue = false;

        return (Boolean) (Result.isFailure(obj) ? bValue : obj);
    }
}
