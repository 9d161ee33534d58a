package util;

/**
 * The keys of the daily verses, in the order they are shown; MyPrefs "dailyVerse" is the index.
 */
public final class DailyVerseList {
    public static final String[] references = {
            "John.3.16",
            "Ps.23.1",
            "Prov.3.5",
            "Isa.41.10",
            "Jer.29.11",
            "Matt.11.28",
            "Rom.8.28",
            "Phil.4.13",
            "Josh.1.9",
            "Ps.46.1",
    };

    private DailyVerseList() {
    }
}
