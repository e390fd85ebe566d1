package location;

/**
 * 定位结果, posted on the event bus (utils.DbManagerHolder) by Locator.
 */
public class LocationEvent {

    private final String city;

    public LocationEvent(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }
}
