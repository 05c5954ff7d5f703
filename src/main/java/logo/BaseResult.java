/*
 * Marker type for every parsed server result; it declares no methods.
 */
package logo;

public interface BaseResult {

}
