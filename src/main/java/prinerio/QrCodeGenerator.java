/*
 * Encodes a string as a QR code with high error correction, a four-module margin and UTF-8, checks
 * that the matrix decodes back, and paints it into an ARGB bitmap of two caller-chosen colours.
 * Any exception and any failed read-back both give null instead of a bitmap. Failures are wrapped
 * as Result.Failure only to mark the caught case, which the last line maps to null.
 */
package prinerio;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.RGBLuminanceSource;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;

import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.Result;
import kotlin.ResultKt;

import kotlin.collections.MapsKt;

public final class QrCodeGenerator {

    private QrCodeGenerator() {}

    public static final QrCodeGenerator INSTANCE = new QrCodeGenerator();

    /**
     * Bits 4 and 8 of mask pick the defaults: mask 12 replaces both colours with black on white,
     * mask 4 only the foreground; content and size always come from the arguments.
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
            Map hints = MapsKt.mapOf(TuplesKt.to(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H), TuplesKt.to(EncodeHintType.MARGIN, 4), TuplesKt.to(EncodeHintType.CHARACTER_SET, "UTF-8"));

            QRCodeWriter encoder = new QRCodeWriter();

            // The bitmap below uses the matrix's own width and height, read from it, rather than
            // size.
            BitMatrix matrix = encoder.encode(conteudo, BarcodeFormat.QR_CODE, size, size, hints);

            Intrinsics.checkNotNull(matrix);

            if (!isDecodable(matrix)) {
                obj = null;
            } else {
                int iWidth = matrix.getWidth();
                int iHeight = matrix.getHeight();
                int[] pixels = new int[iWidth * iHeight];
                int y = 0;
                while (y < iHeight) {
                    int offset = y * iWidth;
                    int x = 0;
                    while (x < iWidth) {
                        // Pixels are row-major: with width 200, module (3, 2) lands at index 403;
                        // set modules get foreground, clear ones background.
                        pixels[offset + x] = matrix.get(x, y) ? foreground : background;
                        x++;
                    }
                    y++;
                }

                Bitmap bitmap = Bitmap.createBitmap(iWidth, iHeight, Bitmap.Config.ARGB_8888);
                bitmap.setPixels(pixels, 0, iWidth, 0, 0, iWidth, iHeight);
                obj = bitmap;
            }

        } catch (Throwable error) {
            obj = ResultKt.createFailure(error);
        }
        // A caught failure becomes null, as does the unreadable case set above.
        return (Bitmap) (obj instanceof Result.Failure ? null : obj);
    }

    // Checks that the generated matrix can be decoded back
    private final boolean isDecodable(BitMatrix matrix) {
        Object obj;
        try {
            int iWidth = matrix.getWidth();
            int iHeight = matrix.getHeight();

            int[] pixels = new int[iWidth * iHeight];

            int y = 0;
            while (y < iHeight) {
                int offset = y * iWidth;
                int x = 0;

                while (x < iWidth) {
                    // Fixed black and white are used whatever colours the caller chose, so the
                    // check tests the matrix itself, not the palette.
                    pixels[offset + x] = matrix.get(x, y) ? 0 : 0xFFFFFF;
                    x++;
                }

                y++;
            }

            RGBLuminanceSource source = new RGBLuminanceSource(iWidth, iHeight, pixels);

            HybridBinarizer wrapper = new HybridBinarizer(source);
            BinaryBitmap aSource = new BinaryBitmap(wrapper);

            QRCodeReader frameDecoder = new QRCodeReader();

            DecodeHintType hint = DecodeHintType.TRY_HARDER;

            Boolean bValue = true;

            Map hints = MapsKt.mapOf(TuplesKt.to(hint, bValue));

            // decode throws when the code cannot be read; its result is discarded because only
            // success matters, and TRY_HARDER asks the reader to search more thoroughly.
            frameDecoder.decode(aSource, hints);
            obj = bValue;
        } catch (Throwable error) {
            obj = ResultKt.createFailure(error);
        }

        Boolean bValue = false;

        // Any caught failure, including a failed decode, maps to false.
        return (Boolean) (obj instanceof Result.Failure ? bValue : obj);
    }
}
