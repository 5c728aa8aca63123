package app.device;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import kotlin.text.StringsKt;

public final class DateFormatter {

    public static final DateFormatter INSTANCE = new DateFormatter();

    // SimpleDateFormat para parsear datas ISO 8601 (UTC "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
    private static final SimpleDateFormat isoFormatter;

    // SimpleDateFormat para exibição em pt-BR com fuso de São Paulo "dd/MM/yyyy 'às' HH'h'mm"
    private static final SimpleDateFormat displayFormatter;

    private DateFormatter() { }

    static {
        // Parser: data ISO em UTC
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        isoFormatter = iso;

        // Display: formato brasileiro em horário de Brasília
        SimpleDateFormat display = new SimpleDateFormat("dd/MM/yyyy '\u00e0s' HH'h'mm", new Locale("pt", "BR"));
        display.setTimeZone(TimeZone.getTimeZone("America/Sao_Paulo"));
        displayFormatter = display;
    }

    // Formata uma string de data ISO (yyyy-MM-dd'T'HH:mm:ss.SSS'Z') para exibição em pt-BR
    // Ex: "2024-01-15T20:30:00.000Z" → "15/01/2024 às 17h30"
    public static final String formatIsoDate(String input) {
        if (input == null || StringsKt.isBlank(input)) {
            return null;
        }

        // Tenta fazer o parsing da data ISO (erros de formato resultam em null)
        Object isoResult;
        try {
            isoResult = isoFormatter.parse(input);
        } catch (Throwable throwable) {
            isoResult = throwable;
        }

        Date date = (Date) (isoResult instanceof Throwable ? null : isoResult);
        if (date == null) {
            return null;
        }

        return displayFormatter.format(date);
    }
}
