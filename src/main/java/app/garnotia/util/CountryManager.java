package app.garnotia.util;

import com.pro.chat.hoda.bean.country.HodaCountryBean;
import com.pro.chat.hoda.bean.country.HodaCountryInfoVo;

import java.util.List;

/**
 * The countries the payment screens offer, read from the country info that the basic data loads
 * into AccountManager. Each call reads the current country info, so it must have been loaded.
 */
public final class CountryManager {

    private static final CountryManager INSTANCE = new CountryManager();

    public static CountryManager getInstance() {
        return INSTANCE;
    }

    /**
     * The list as the server sent it, each entry with the local name the server gave it.
     */
    public List<HodaCountryBean> getCountries() {
        return AccountManager.getInstance().getCountryInfo().getCountries();
    }

    /**
     * The entry with this name, or null when the list has none.
     */
    public HodaCountryBean getCountry(String name) {
        for (HodaCountryBean country : getCountries()) {
            if (country.getName().equals(name)) {
                return country;
            }
        }
        return null;
    }

    /**
     * The country the server placed the user in (the country info's country), or the first entry
     * when the list does not hold it. The list must not be empty.
     */
    public HodaCountryBean getCurrentCountry() {
        HodaCountryInfoVo countryInfo = AccountManager.getInstance().getCountryInfo();
        HodaCountryBean country = getCountry(countryInfo.getCountry());
        return country != null ? country : getCountries().get(0);
    }
}
