package model;

/**
 * One of the names as a card shows it: its number (1-based, as text), the name, the Arabic and
 * the meaning.
 */
public class NameItem {

    private final String number;
    private final String name;
    private final String arabic;
    private final String meaning;

    public NameItem(String number, String name, String arabic, String meaning) {
        this.number = number;
        this.name = name;
        this.arabic = arabic;
        this.meaning = meaning;
    }

    /**
     * Without a number, for lists that show none.
     */
    public NameItem(String name, String arabic, String meaning) {
        this(null, name, arabic, meaning);
    }

    public String getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }

    public String getArabic() {
        return arabic;
    }

    public String getMeaning() {
        return meaning;
    }
}
