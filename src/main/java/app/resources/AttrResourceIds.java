/*
 * Holds attribute resource identifiers as mutable static int fields.
 */
package app.resources;

public abstract class AttrResourceIds {
    public static int attrIdA = 2130968624;
    public static int attrIdB = 2130969206;
    public static int attrIdC = 2130969443;
}
