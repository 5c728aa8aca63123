/*
 * Holds view and layout resource identifiers as public static int fields that other code reads by
 * name. The fields are not final, so any code can reassign them at runtime and later readers see
 * the new value.
 */
package app.resources;

public abstract class ViewResourceIds {
    /**
     * Seven consecutive identifiers, viewIdA through viewIdG, which carry on directly from
     * layoutIdZ below.
     */
    public static int viewIdA = 2131361833;
    public static int viewIdB = 2131361834;
    public static int viewIdC = 2131361835;
    public static int viewIdD = 2131361836;
    public static int viewIdE = 2131361837;
    public static int viewIdF = 2131361838;
    public static int viewIdG = 2131361839;

    /**
     * A second block of view identifiers, viewIdH through viewIdS, consecutive apart from one
     * skipped value before viewIdQ.
     */
    public static int viewIdH = 2131362577;
    public static int viewIdI = 2131362578;
    public static int viewIdJ = 2131362579;
    public static int viewIdK = 2131362580;
    public static int viewIdL = 2131362581;
    public static int viewIdM = 2131362582;
    public static int viewIdN = 2131362583;
    public static int viewIdO = 2131362584;
    public static int viewIdP = 2131362585;
    public static int viewIdQ = 2131362587;
    public static int viewIdR = 2131362588;
    public static int viewIdS = 2131362589;

    /**
     * Twenty-six consecutive layout identifiers, 2131361807 through 2131361832, one for each
     * letter A to Z.
     */
    public static int layoutIdA = 2131361807;
    public static int layoutIdB = 2131361808;
    public static int layoutIdC = 2131361809;
    public static int layoutIdD = 2131361810;
    public static int layoutIdE = 2131361811;
    public static int layoutIdF = 2131361812;
    public static int layoutIdG = 2131361813;
    public static int layoutIdH = 2131361814;
    public static int layoutIdI = 2131361815;
    public static int layoutIdJ = 2131361816;
    public static int layoutIdK = 2131361817;
    public static int layoutIdL = 2131361818;
    public static int layoutIdM = 2131361819;
    public static int layoutIdN = 2131361820;
    public static int layoutIdO = 2131361821;
    public static int layoutIdP = 2131361822;
    public static int layoutIdQ = 2131361823;
    public static int layoutIdR = 2131361824;
    public static int layoutIdS = 2131361825;
    public static int layoutIdT = 2131361826;
    public static int layoutIdU = 2131361827;
    public static int layoutIdV = 2131361828;
    public static int layoutIdW = 2131361829;
    public static int layoutIdX = 2131361830;
    public static int layoutIdY = 2131361831;
    public static int layoutIdZ = 2131361832;
}
