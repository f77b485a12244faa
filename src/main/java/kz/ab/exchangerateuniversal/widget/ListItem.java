/*
 * Plain holder for one widget row: text fields and a drawable id.
 */
package kz.ab.exchangerateuniversal.widget;

public class ListItem {
    public String heading;
    public String content;
    public int id;

}
