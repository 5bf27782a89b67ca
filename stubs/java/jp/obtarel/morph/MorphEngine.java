// Stand-in for the morph engine, the morphological analyser on the device behind the SDK's
// NG-word check on the client (not in the repo; no Maven Central package is that engine or reads
// its dictionary and rules). A plain one: the dictionary is lines "word,cost", the rules are lines
// of NG words ("word" or "word,cost", cost 0 when left out), which are words too, and cost is
// charged for each character that no word covers. A text is split into the words of least total
// cost, and the NG words among them are found.
package jp.obtarel.morph;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class MorphEngine {

    private final Map<String, Integer> words = new HashMap<String, Integer>();
    private final Set<String> ngWords = new HashSet<String>();
    private final int unknownCost;
    private int longest = 1;

    /** Throws NumberFormatException for a cost that is no number. */
    public MorphEngine(String dictionary, String rules, String cost) {
        unknownCost = Integer.parseInt(cost.trim());
        load(dictionary, false);
        load(rules, true);
    }

    private void load(String text, boolean ng) {
        for (String line : text.split("\n")) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            int comma = line.lastIndexOf(',');
            String word = comma < 0 ? line : line.substring(0, comma);
            words.put(word, comma < 0 ? 0 : Integer.parseInt(line.substring(comma + 1).trim()));
            longest = Math.max(longest, word.length());
            if (ng) {
                ngWords.add(word);
            }
        }
    }

    /** The NG words among the words of the text, in their order. */
    public List<String> findNgWords(String text) {
        int n = text.length();
        long[] best = new long[n + 1];
        int[] start = new int[n + 1];
        for (int end = 1; end <= n; end++) {
            best[end] = Long.MAX_VALUE;
            for (int len = 1; len <= Math.min(longest, end); len++) {
                Integer cost = words.get(text.substring(end - len, end));
                if (cost == null && len > 1) {
                    continue;
                }
                long total = best[end - len] + (cost != null ? cost : unknownCost);
                if (total < best[end]) {
                    best[end] = total;
                    start[end] = end - len;
                }
            }
        }
        LinkedList<String> found = new LinkedList<String>();
        for (int end = n; end > 0; end = start[end]) {
            String word = text.substring(start[end], end);
            if (ngWords.contains(word)) {
                found.addFirst(word);
            }
        }
        return found;
    }

}
