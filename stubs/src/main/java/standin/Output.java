// Stand-in game: where the game's visible events go, one line each: the console and the tests read them.
package standin;

import java.util.ArrayList;
import java.util.List;

public final class Output {
    private static final List<String> LINES = new ArrayList<>();

    private Output() {}

    public static synchronized void line(String line) {
        LINES.add(line);
        System.out.println(line);
    }

    /** The lines printed since the last call. */
    public static synchronized List<String> take() {
        List<String> lines = new ArrayList<>(LINES);
        LINES.clear();
        return lines;
    }
}
