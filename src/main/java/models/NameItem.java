package models;

/**
 * The name under which the listen screen's files use model.NameItem.
 */
public class NameItem extends model.NameItem {

    public NameItem(String name, String arabic, String meaning) {
        super(name, arabic, meaning);
    }
}
