/*
 * Maps a free-text provider name to a logo drawable id by matching substrings, returning null when
 * nothing matches.
 */
package app.ui.vod;

import kotlin.text.StringsKt;

import app.res.Drawables;

import java.util.Locale;

public final class ProviderLogoMapper {

  public static final ProviderLogoMapper INSTANCE = new ProviderLogoMapper();

  private ProviderLogoMapper() {}

  public static Integer findProviderLogo(String providerName) {
    if (providerName == null) return null;

    // Trimming and upper-casing first lets each check below use fixed uppercase words. For
    // example, "  disney plus " becomes "DISNEY PLUS" and returns logoDisney.
    String upper = StringsKt.trim(providerName).toString().toUpperCase(Locale.ROOT);
    if (upper.length() == 0) return null;

    // Checks run in order and the first match wins: a name containing both NETFLIX and PRIME
    // returns the Netflix logo.
    if (StringsKt.contains(upper, "NETFLIX", false)) return Drawables.logoNetflix;
    if (StringsKt.contains(upper, "GLOBOPLAY", false)) return Drawables.logoGloboplay;
    // MAX matches when it is the whole name, follows a space, or ends the name. So "HBO MAX",
    // "MAX" and "CINEMAX" all return logoHbo.
    if (StringsKt.contains(upper, "HBO", false)
        || upper.equals("MAX")
        || StringsKt.contains(upper, " MAX", false)
        || StringsKt.endsWith(upper, "MAX", false)) return Drawables.logoHbo;
    if (StringsKt.contains(upper, "DISNEY", false)) return Drawables.logoDisney;
    if (StringsKt.contains(upper, "PRIME", false) || StringsKt.contains(upper, "AMAZON", false))
      return Drawables.logoPrime;
    if (StringsKt.contains(upper, "APPLE", false)) return Drawables.logoApple;
    if (StringsKt.contains(upper, "PARAMOUNT", false)) return Drawables.logoParamount;

    return null;
  }

  /**
   * Same result as findProviderLogo.
   */
  public static Integer getProviderLogo(String providerName) {
    return findProviderLogo(providerName);
  }
}
