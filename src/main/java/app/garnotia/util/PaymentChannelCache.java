/*
 * Caches payment channel lists by tag in one process-wide concurrent map, so a list fetched once
 * can be read again from any thread.
 */
package app.garnotia.util;

import com.pro.chat.hoda.bean.paymsg.HodaPaymentChannel;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class PaymentChannelCache {
    public ConcurrentHashMap<String, List<HodaPaymentChannel>> channelCache = new ConcurrentHashMap<>();

    public static PaymentChannelCache getInstance() {
        return Holder.getInstance();
    }

    /**
     * Returns null for a tag that was never stored; a null tag throws, since ConcurrentHashMap
     * rejects null keys.
     */
    public List<HodaPaymentChannel> getChannels(String tag) {
        return channelCache.get(tag);
    }

    public void putChannels(String tag, List<HodaPaymentChannel> channels) {
        // Empty lists are ignored, so they never replace a list already cached under the tag.
        if (AppUtils.isEmpty(channels)) return;
        channelCache.put(tag, channels);
    }

    public static class Holder {

        public static final PaymentChannelCache INSTANCE = new PaymentChannelCache();

        public static PaymentChannelCache getInstance() {
            return INSTANCE;
        }
    }
}
