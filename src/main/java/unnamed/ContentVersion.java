/*
 * Maps the numbers 0, 1 and 2 to content version constants and back again.
 */
package unnamed;

public enum ContentVersion
{
    Mixed(0),
    V1(1),
    V2(2);

    public int value;
    private ContentVersion(int value)
    {
        this.value = value;
    }

    public static ContentVersion fromValue(int value)
    {
        for (ContentVersion version : ContentVersion.values())
        {
            if (version.value == value) return version;
        }

        // Any number other than 0, 1 or 2 gives null, so callers must check the result before use.
        return null;
    }
}
