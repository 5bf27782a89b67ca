/*
 * Checks whether a byte buffer holds exactly one JSON value, reporting each object member to a
 * listener as byte offsets into that buffer without building any objects. parse resets the shared
 * position and depth fields. readValue then tries each JSON form in turn through readPair,
 * readString and consumeChar, each of which moves position forward on success and restores it on
 * failure. Because position and depth live on the instance, one scanner can run only one parse at
 * a time.
 */
package unnamed;

public final class JsonScanner {

    public interface PairListener {
        /**
         * Key offsets include both quotes and end just after the closing one, and value offsets
         * cover the raw value text. depth is the object nesting level: 1 for members of the
         * outermost object.
         */
        void onPair(byte[] data, int keyStart, int keyEnd, int valStart, int valEnd, int depth);
    }

    private final byte[] data;
    int position;
    int depth;

    public JsonScanner(byte[] data) {
        this.data = data;
    }

    /**
     * Checks that the whole buffer is a single JSON value, reporting every object member to the listener.
     */
    public final boolean parse(PairListener listener) {
        position = 0;
        depth = 0;
        skipWhitespace();
        if (!readValue(listener)) return false;
        skipWhitespace();
        // byteAt gives 0 both past the end and for a 0 byte in the buffer. Any other trailing byte
        // after whitespace makes parse return false; for example, "truex" matches "true" and then
        // fails here on the "x".
        return byteAt(position) == 0;
    }

    private void skipWhitespace() {
        while (true) {
            byte b = byteAt(position);
            if (b == 0 || (b != 0x20 && b != 0x09 && b != 0x0D && b != 0x0A)) {
                break;
            }
            position++;
        }
    }

    private boolean readValue(PairListener listener) {
        int start = position;
        // The forms are tried in the order false, null, true, object, array, number, string. Each
        // literal compares bytes with position++ and resets position on the first mismatch.
        byte b0 = byteAt(position++);

        boolean ok;
        if (b0 == 'f'
                && byteAt(position++) == 'a'
                && byteAt(position++) == 'l'
                && byteAt(position++) == 's'
                && byteAt(position++) == 'e') {
            ok = true;
        } else {
            position = start;
            ok = false;
        }
        if (ok) return true;
        int start1 = position;
        b0 = byteAt(position++);

        if (b0 == 'n'
                && byteAt(position++) == 'u'
                && byteAt(position++) == 'l'
                && byteAt(position++) == 'l') {
            ok = true;
        } else {
            position = start1;
            ok = false;
        }
        if (ok) return true;
        int start2 = position;
        b0 = byteAt(position++);

        if (b0 == 't'
                && byteAt(position++) == 'r'
                && byteAt(position++) == 'u'
                && byteAt(position++) == 'e') {
            ok = true;
        } else {
            position = start2;
            ok = false;
        }
        if (ok) return true;

        int start3 = position;
        // depth rises before the members are read, so they report this object's level. A nested
        // object raises depth again and lowers it once its closing brace is found.
        if (consumeChar(listener, '{')) {
            depth++;
            ok = true;
            // An object may be empty; a comma must be followed by another pair
            if (readPair(listener)) {
                while (consumeChar(listener, ',')) {
                    if (!readPair(listener)) {
                        ok = false;
                        break;
                    }
                }
            }
            if (ok && consumeChar(listener, '}')) {
                depth--;
            } else {
                position = start3;
                ok = false;
            }
        } else {
            position = start3;
            ok = false;
        }
        if (ok) return true;

        int start4 = position;
        if (consumeChar(listener, '[')) {
            ok = true;
            // An array may be empty; a comma must be followed by another value
            if (readValue(listener)) {
                while (consumeChar(listener, ',')) {
                    if (!readValue(listener)) {
                        ok = false;
                        break;
                    }
                }
            }
            if (!ok || !consumeChar(listener, ']')) {
                position = start4;
                ok = false;
            }
        } else {
            position = start4;
            ok = false;
        }
        if (ok) return true;

        int start5 = position;
        position = start5;

        boolean numParsed;
        // A number is an optional '-', then either a lone '0' or a 1-9 digit run. For "01" only
        // the "0" is taken, and the following "1" then fails at the caller.
        if (byteAt(position) == '-') {
            position++;
        }
        b0 = byteAt(position++);
        if (b0 != '0') {
            if (b0 < '1' || b0 > '9') {
                position = start5;
                numParsed = false;
            } else {
                while (isDigit(byteAt(position))) {
                    position++;
                }
                numParsed = true;
            }
        } else {
            numParsed = true;
        }

        if (numParsed) {
            b0 = byteAt(position);
            if (b0 == '.') {
                position++;
                // A '.' needs at least one digit after it, so "1." fails and position returns to
                // where the number began.
                if (!isDigit(byteAt(position++))) {
                    position = start5;
                    numParsed = false;
                } else {
                    while (isDigit(byteAt(position))) {
                        position++;
                    }
                }
            }

            if (numParsed) {
                byte b = byteAt(position);
                if (b == 'e' || b == 'E') {
                    position++;
                    // The exponent's sign is optional: "1e5", "1e+5" and "1e-5" pass.
                    b = byteAt(position);
                    if (b == '-' || b == '+') {
                        position++;
                    }
                    if (!isDigit(byteAt(position++))) {
                        position = start5;
                        numParsed = false;
                    } else {
                        while (isDigit(byteAt(position))) {
                            position++;
                        }
                    }
                }
            }
        }
        if (numParsed) return true;

        // Strings are tried last; on failure position goes back to where this value began, so the
        // caller can try something else.
        if (!readString(listener)) {
            position = start;
            return false;
        }
        return true;
    }

    private boolean readPair(PairListener listener) {
        int start = position;
        // Pairs are reported as soon as each one is read, inner members before the pair that holds
        // them. A listener can therefore receive pairs even when parse later returns false.
        if (readString(listener)) {
            int keyEnd = position;
            if (consumeChar(listener, ':')) {
                int valStart = position;
                if (readValue(listener)) {
                    // valEnd sits just after the value: the whitespace that consumeChar skips
                    // after a closing bracket is left out.
                    int valEnd = position;
                    while (valEnd > valStart && (data[valEnd - 1] == 0x20 || data[valEnd - 1] == 0x09
                            || data[valEnd - 1] == 0x0D || data[valEnd - 1] == 0x0A)) {
                        valEnd--;
                    }
                    if (listener != null) {
                        // For {"a": 12} this passes keyStart 1, keyEnd 4, valStart 6, valEnd 8 and
                        // depth 1. A null listener turns parse into a plain validity check.
                        listener.onPair(data, start, keyEnd, valStart, valEnd, depth);
                    }
                    return true;
                }
            }
        }
        position = start;
        return false;
    }

    private boolean readString(PairListener listener) {
        int start = position;
        if (byteAt(position++) == '\"') {
            while (true) {
                int p = position;
                byte c = byteAt(p);
                // Ordinary bytes are taken as they come. A backslash makes the next byte be taken
                // as is, so \" does not close the string, and the byte after the backslash is not
                // checked.
                boolean regularChar = (c != 0) && (c != '\"') && (c != '\\');
                if (!regularChar) {
                    if (byteAt(position) != '\\') {
                        position = p;
                        break;
                    }
                    position++; // skip backslash
                    if (byteAt(position++) == 0) {
                        position = p;
                        break;
                    }
                } else {
                    position++;
                }
            }
            if (byteAt(position++) == '\"') {
                return true;
            }
        }
        position = start;
        return false;
    }

    private byte byteAt(int idx) {
        // Negative or past-the-end indexes give 0, which no match test accepts, so scanning off
        // the end fails instead of throwing.
        if (idx >= 0 && idx < data.length) {
            return data[idx];
        }
        return 0;
    }

    private boolean consumeChar(PairListener listener, char expected) {
        int start = position;
        // Whitespace is skipped on both sides of the expected byte. On a mismatch, position goes
        // back to start, so the skipped whitespace is not lost.
        skipWhitespace();
        byte c = byteAt(position++);
        if (c == expected) {
            skipWhitespace();
            return true;
        }
        position = start;
        return false;
    }

    private static boolean isDigit(byte b) {
        return b >= '0' && b <= '9';
    }
}
