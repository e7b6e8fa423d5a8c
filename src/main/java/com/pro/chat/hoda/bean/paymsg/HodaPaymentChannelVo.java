package com.pro.chat.hoda.bean.paymsg;

import java.util.List;

/**
 * The payment channels offered for a country.
 */
public class HodaPaymentChannelVo {

    private List<HodaPaymentChannel> channels;

    public List<HodaPaymentChannel> getChannels() {
        return channels;
    }
}
