/*
 * Builds the display texts for products that can be bought and looks up the message shown after a
 * payment. buildProductTitles rewrites every diamond and VIP product held by AccountManager with
 * formatted titles, subtitles, promotion text and success tips, then stores them in a new
 * HodaProductInfoVo. getPaySuccessfulTips later reads those tips by product id from the same
 * AccountManager data.
 */
package app.garnotia.util;

import android.content.Context;
import android.text.TextUtils;

import com.pro.chat.hoda.R;
import com.pro.chat.hoda.base.HodaApp;
import com.pro.chat.hoda.bean.common.HodaOfficialMessage;
import com.pro.chat.hoda.bean.paymsg.HodaProductInfo;
import com.pro.chat.hoda.bean.paymsg.HodaProductInfoVo;

import java.util.ArrayList;
import java.util.List;

public class ProductInfoUtil {
    public static String getPaySuccessfulTips(HodaOfficialMessage officialMessage, Context ctx) {
        String result = "";
        // For types 0 and 1, a null productInfoVo, product list or productId throws.
        HodaProductInfoVo productInfoVo = AccountManager.getInstance().getProductInfoVo();

        String productId = officialMessage.getProductId();
        int type = officialMessage.getType();
        // Type 0 searches the diamond products, type 1 the VIP products, and type 200 uses the
        // message's own content; any other type returns the empty string.
        switch (type) {
            case 0: {
                // 钻石
                List<HodaProductInfo> diamonds = productInfoVo.getDiamonds();
                // 未找到对应商品时的默认提示
                result = ctx.getString(R.string.j_, "");
                // The fallback is the success string with an empty product name; the first product
                // whose id matches replaces it with its own tips.
                for (int i = 0; i < diamonds.size(); i++) {
                    if (productId.equals(diamonds.get(i).getProductId())) {
                        result = diamonds.get(i).getPaySuccessfulTips();
                        break;
                    }
                }
            }
            break;
            case 1: {
                // VIP
                List<HodaProductInfo> vipMembers = productInfoVo.getVipMembers();
                // 未找到对应商品时的默认提示
                result = ctx.getString(R.string.j_, "");
                for (int i = 0; i < vipMembers.size(); i++) {
                    if (productId.equals(vipMembers.get(i).getProductId())) {
                        result = vipMembers.get(i).getPaySuccessfulTips();
                        break;
                    }
                }
            }
            break;
            case 200:
                result = officialMessage.getContent();
                break;
        }
        return result;
    }

    public static void buildProductTitles() {
        Context applicationContext = HodaApp.appContext;

        HodaProductInfoVo productInfoVo = AccountManager.getInstance().getProductInfoVo();
        if (productInfoVo == null) {
            return;
        }

        // Items are changed in place and reused in the new lists. An exception partway therefore
        // leaves earlier items rewritten while AccountManager keeps the old Vo, and the exception
        // is only logged at verbose level.
        try{
            HodaProductInfoVo newProductInfoVo = new HodaProductInfoVo();
            // 钻石
            List<HodaProductInfo> diamonds = productInfoVo.getDiamonds();
            List<HodaProductInfo> newDiamonds = new ArrayList<>();
            for (int i = 0; i < diamonds.size(); i++) {
                HodaProductInfo info = diamonds.get(i);
                // The title comes from the diamond count and the subtitle from the bonus, so a
                // getDiamond() of 100 passes "100" into the title string.
                info.setTitle(applicationContext.getString(R.string.h3, String.valueOf(info.getDiamond())));
                info.setSubTitle(applicationContext.getString(R.string.ho, String.valueOf(info.getBonus())));
                // A non-empty promotion is replaced by one fixed string; an empty one is left as
                // it is.
                if(!TextUtils.isEmpty(info.getPromotion())){
                    info.setPromotion(applicationContext.getString(R.string.hu));
                }
                // Set after the title because it embeds it.
                info.setPaySuccessfulTips(applicationContext.getString(R.string.j_, info.getTitle()));

                newDiamonds.add(info);
            }

            // VIP
            List<HodaProductInfo> vipMembers = productInfoVo.getVipMembers();
            List<HodaProductInfo> newVipMembers = new ArrayList<>();
            for (int i = 0; i < vipMembers.size(); i++) {
                HodaProductInfo info = vipMembers.get(i);
                String shortTitle;
                int vipDays = info.getVipDays();
                // The short title depends on vipDays: 7 passes "7"; 30 passes 30/30 = "1"; 90 and
                // 180 pass 3 and 6 to a shared string; 36500 uses a string with no argument. Any
                // other count keeps the item's existing short title.
                switch (vipDays) {
                    case 36500:
                        shortTitle = applicationContext.getString(R.string.m9);
                        info.setShortTitle(shortTitle);
                        break;
                    case 7:
                        shortTitle = applicationContext.getString(R.string.m8, "7");
                        info.setShortTitle(shortTitle);
                        break;
                    case 30:
                        shortTitle = applicationContext.getString(R.string.ma, String.valueOf(info.getVipDays() / 30));
                        info.setShortTitle(shortTitle);
                        break;
                    case 90:
                    case 180:
                        shortTitle = applicationContext.getString(R.string.m_, String.valueOf(info.getVipDays() / 30));
                        info.setShortTitle(shortTitle);
                        break;
                    default:
                        break;
                }

                // The full title wraps the short title, so the switch above must run first.
                info.setTitle(applicationContext.getString(R.string.me, info.getShortTitle()));
                info.setSubTitle(applicationContext.getString(R.string.ho, String.valueOf(info.getBonus())));
                // The tips use the VIP title set two lines above.
                info.setPaySuccessfulTips(applicationContext.getString(R.string.j_, info.getTitle()));
                if(!TextUtils.isEmpty(info.getPromotion())){
                    info.setPromotion(applicationContext.getString(R.string.hu));
                }
                newVipMembers.add(info);
            }

            // Only the two lists and the recommended product id are set on the new Vo before it
            // replaces the old one in AccountManager.
            newProductInfoVo.setDiamonds(newDiamonds);
            newProductInfoVo.setVipMembers(newVipMembers);
            newProductInfoVo.setRecmdProductId(productInfoVo.getRecmdProductId());
            AccountManager.getInstance().setProductInfoVo(newProductInfoVo);
        }catch(Exception e){
            Logger.verbose("xxx", e.getMessage());
        }
    }
}
