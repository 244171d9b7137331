/*
 * Plain mutable holder pairing a label string with a value string.
 */
package app.model;

public class NamePair {
    public String label;
    public String value;
}
