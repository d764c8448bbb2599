package dallatia.esmaulhusna.model;

import model.NameItem;

/**
 * The name under which the support-library screens' files use model.NameItem.
 */
public class AsmaulHusnaName extends NameItem {

    public AsmaulHusnaName(String number, String name, String arabic, String meaning) {
        super(number, name, arabic, meaning);
    }

    public AsmaulHusnaName(String name, String arabic, String meaning) {
        super(name, arabic, meaning);
    }
}
