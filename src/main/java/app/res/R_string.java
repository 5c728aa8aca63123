package app.res;

/** String ids of the QR pairing dialog. */
public final class R_string {
    public static final int qr_confirmed = R.string.qr_confirmed;
    public static final int qr_expired = R.string.qr_expired;
    public static final int qr_issue = R.string.qr_issue;
    public static final int qr_loading = R.string.qr_loading;
    public static final int qr_valid = R.string.qr_valid;

    private R_string() {
    }
}
