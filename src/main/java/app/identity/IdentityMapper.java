/*
 * Maps each timestamp to itself; for example, 1500 maps to 1500.
 */
package app.identity;

public class IdentityMapper implements TimeMapper {

    @Override
    public long map(long timeUs) {
        return timeUs;
    }
}
