/*
 * Empty interface with no methods; RotatedClipper implements it as a marker type.
 */
package d.l.a.clip;

public interface Clippable {
}
