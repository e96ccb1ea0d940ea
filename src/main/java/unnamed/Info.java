/*
 * Holds a name, a text, an index and a count that starts at zero.
 */
package unnamed;

public final class Info
{

    public String name;
    public String text;
    public int count = 0;
    public int index;
}
