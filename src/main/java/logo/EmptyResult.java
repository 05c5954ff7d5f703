/*
 * Result type with no fields; the parser declared to return it gives back null.
 */
package logo;

public class EmptyResult implements BaseResult {

}
