/*
 * Stand-in for the banner click callback of the outside z.com utility library.
 */
package z.com.systemutils;

public interface ViewpageLookfunClickinterface {
    void returnclick(int position);
}
