package com.pro.chat.hoda.bean;

import com.pro.chat.hoda.bean.base.HodaBasicData_;
import com.pro.chat.hoda.bean.common.HodaNotificationResultJson_;
import com.pro.chat.hoda.bean.country.HodaCountryInfoVoJson_;
import com.pro.chat.hoda.bean.gift.HodaGiftResourceJson_;
import com.pro.chat.hoda.bean.homepager.HodaBannersJson_;
import com.pro.chat.hoda.bean.msg.HodaMockVideoMessageDb_;
import com.pro.chat.hoda.bean.params.HodaReceiptParams_;
import com.pro.chat.hoda.bean.paymsg.GooglePaymentOrder_;
import com.pro.chat.hoda.bean.paymsg.HodaProductSalesJson_;
import com.pro.chat.hoda.bean.user.HodaRemoteUserInfo_;
import com.pro.chat.hoda.bean.user.HodaUserDetailBean_;
import com.pro.chat.hoda.bean.user.HodaUserInfo_;
import com.pro.chat.hoda.bean.user.HodaViolationUserInfo_;

import h.a.b;
import h.a.f_2;

public class MyObjectBox {

    /**
     * Builds the model that builder() wraps. Every entity and property number, and every long
     * paired with it, is a fixed literal here, so the model changes only when these literals are
     * edited.
     */
    private static byte[] getModel() {
        f_2 modelBuilder = new f_2();
        // This is the same pair given to e() for HodaNotificationResultJson, whose 41 is the
        // highest number any entity gets.
        modelBuilder.d(41, 3106286088844708303L);
        modelBuilder.e(0, 0L);
        modelBuilder.f(4, 6423266872636535103L);
        // Entities are built in this order, which is not number order. Their e() numbers run from
        // 28 to 41, with 38 unused.
        MyObjectBox.buildEntityHodaBasicData(modelBuilder);
        MyObjectBox.buildEntityHodaNotificationResultJson(modelBuilder);
        MyObjectBox.buildEntityHodaCountryInfoVoJson(modelBuilder);
        MyObjectBox.buildEntityHodaGiftResourceJson(modelBuilder);
        MyObjectBox.buildEntityHodaBannersJson(modelBuilder);
        MyObjectBox.buildEntityHodaReceiptParams(modelBuilder);
        MyObjectBox.buildEntityGooglePaymentOrder(modelBuilder);
        MyObjectBox.buildEntityHodaProductSalesJson(modelBuilder);
        MyObjectBox.buildEntityHodaRemoteUserInfo(modelBuilder);
        MyObjectBox.buildEntityHodaUserDetailBean(modelBuilder);
        MyObjectBox.buildEntityHodaUserInfo(modelBuilder);
        MyObjectBox.buildEntityHodaViolationUserInfo(modelBuilder);
        MyObjectBox.buildEntityHodaMockVideoMessageDb(modelBuilder);
        // The built model is returned as bytes, which builder() passes straight to the b
        // constructor.
        return modelBuilder.a();
    }

    /**
     * Registers the same thirteen entities, in the same order, that getModel builds. The two lists
     * are kept matching, so adding or removing an entity in one needs the same change in the
     * other.
     */
    public static b builder() {
        b builder = new b(MyObjectBox.getModel());
        builder.e(HodaBasicData_.__INSTANCE);
        builder.e(HodaNotificationResultJson_.__INSTANCE);
        builder.e(HodaCountryInfoVoJson_.__INSTANCE);
        builder.e(HodaGiftResourceJson_.__INSTANCE);
        builder.e(HodaBannersJson_.__INSTANCE);
        builder.e(HodaReceiptParams_.__INSTANCE);
        builder.e(GooglePaymentOrder_.__INSTANCE);
        builder.e(HodaProductSalesJson_.__INSTANCE);
        builder.e(HodaRemoteUserInfo_.__INSTANCE);
        builder.e(HodaUserDetailBean_.__INSTANCE);
        builder.e(HodaUserInfo_.__INSTANCE);
        builder.e(HodaViolationUserInfo_.__INSTANCE);
        builder.e(HodaMockVideoMessageDb_.__INSTANCE);
        return builder;
    }

    private static void buildEntityHodaBasicData(f_2 modelBuilder) {
        f_2.a entityBuilder = modelBuilder.c("HodaBasicData");
        entityBuilder.e(35, 6861541724796364567L);
        // This repeats the pair given to aiHelpInfo, number 23, the highest property number here.
        // Every entity below follows the same rule: its f() pair is that of its highest-numbered
        // property.
        entityBuilder.f(23, 4911092329682630856L);
        entityBuilder.d(1);
        f_2.b propertyBuilder2 = entityBuilder.g("id", 6);
        propertyBuilder2.d(1, 754046061048907890L);
        propertyBuilder2.c(1);
        // Property numbers are neither in listing order nor contiguous. appReviewMode is 21 though
        // listed second, and 11, 13 to 17, 19, 20 and 22 are unused. Each number is passed
        // explicitly, so reordering these calls leaves the numbers unchanged.
        f_2.b propertyBuilder3 = entityBuilder.g("appReviewMode", 1);
        propertyBuilder3.d(21, 6443266890702452854L);
        propertyBuilder3.c(4);
        f_2.b propertyBuilder4 = entityBuilder.g("serverTime", 6);
        propertyBuilder4.d(2, 8047468730553938847L);
        propertyBuilder4.c(2);
        f_2.b propertyBuilder5 = entityBuilder.g("versionName", 9);
        propertyBuilder5.d(3, 5021779995817543643L);
        f_2.b propertyBuilder6 = entityBuilder.g("ossEndpoint", 9);
        propertyBuilder6.d(4, 4843554020117112422L);
        f_2.b propertyBuilder7 = entityBuilder.g("ossBucketName", 9);
        propertyBuilder7.d(5, 7786070963963653723L);
        f_2.b propertyBuilder8 = entityBuilder.g("imageDomain", 9);
        propertyBuilder8.d(9, 1759550590617253700L);
        f_2.b propertyBuilder9 = entityBuilder.g("agoraAppId", 9);
        propertyBuilder9.d(10, 4371170588169036570L);
        f_2.b propertyBuilder10 = entityBuilder.g("agoraRtmToken", 9);
        propertyBuilder10.d(6, 4421495977328524506L);
        f_2.b propertyBuilder11 = entityBuilder.g("rongCloudToken", 9);
        propertyBuilder11.d(7, 2902778227881402596L);
        f_2.b propertyBuilder12 = entityBuilder.g("rongAppKey", 9);
        propertyBuilder12.d(12, 3575866950991830038L);
        f_2.b propertyBuilder13 = entityBuilder.g("adjustAppId", 9);
        propertyBuilder13.d(18, 5675810783764698680L);
        f_2.b propertyBuilder14 = entityBuilder.g("dontDisturbMode", 9);
        propertyBuilder14.d(8, 6898448229680479853L);
        f_2.b propertyBuilder15 = entityBuilder.g("aiHelpInfo", 9);
        propertyBuilder15.d(23, 4911092329682630856L);
        entityBuilder.c();
    }

    private static void buildEntityHodaNotificationResultJson(f_2 modelBuilder) {
        // HodaCountryInfoVoJson, HodaGiftResourceJson, HodaBannersJson and HodaProductSalesJson
        // share this shape. Each has id as number 1 with c(1) and one content property as number
        // 2, whose pair f() repeats.
        f_2.a entityBuilder = modelBuilder.c("HodaNotificationResultJson");
        entityBuilder.e(41, 3106286088844708303L);
        entityBuilder.f(2, 3128968629657001419L);
        entityBuilder.d(1);
        f_2.b propertyBuilder2 = entityBuilder.g("id", 6);
        propertyBuilder2.d(1, 7031139679956277671L);
        propertyBuilder2.c(1);
        f_2.b propertyBuilder3 = entityBuilder.g("content", 9);
        propertyBuilder3.d(2, 3128968629657001419L);
        entityBuilder.c();
    }

    private static void buildEntityHodaCountryInfoVoJson(f_2 modelBuilder) {
        f_2.a entityBuilder = modelBuilder.c("HodaCountryInfoVoJson");
        entityBuilder.e(34, 2144987561331245625L);
        entityBuilder.f(2, 2894991423665314282L);
        entityBuilder.d(1);
        f_2.b propertyBuilder2 = entityBuilder.g("id", 6);
        propertyBuilder2.d(1, 7894032323904673094L);
        propertyBuilder2.c(1);
        f_2.b propertyBuilder3 = entityBuilder.g("content", 9);
        propertyBuilder3.d(2, 2894991423665314282L);
        entityBuilder.c();
    }

    private static void buildEntityHodaGiftResourceJson(f_2 modelBuilder) {
        f_2.a entityBuilder = modelBuilder.c("HodaGiftResourceJson");
        entityBuilder.e(31, 3785669354704912649L);
        entityBuilder.f(2, 4564124500657543365L);
        entityBuilder.d(1);
        f_2.b propertyBuilder2 = entityBuilder.g("id", 6);
        propertyBuilder2.d(1, 3744511770464268973L);
        propertyBuilder2.c(1);
        f_2.b propertyBuilder3 = entityBuilder.g("content", 9);
        propertyBuilder3.d(2, 4564124500657543365L);
        entityBuilder.c();
    }

    private static void buildEntityHodaBannersJson(f_2 modelBuilder) {
        f_2.a entityBuilder = modelBuilder.c("HodaBannersJson");
        entityBuilder.e(33, 1236118004209569208L);
        entityBuilder.f(2, 2823049231935265725L);
        entityBuilder.d(1);
        f_2.b propertyBuilder2 = entityBuilder.g("id", 6);
        propertyBuilder2.d(1, 4799395302592658682L);
        propertyBuilder2.c(1);
        f_2.b propertyBuilder3 = entityBuilder.g("content", 9);
        propertyBuilder3.d(2, 2823049231935265725L);
        entityBuilder.c();
    }

    private static void buildEntityHodaReceiptParams(f_2 modelBuilder) {
        f_2.a entityBuilder = modelBuilder.c("HodaReceiptParams");
        entityBuilder.e(32, 2987141484055084620L);
        // Numbers 1 to 5 run in listing order here, so receipt, listed last, supplies this pair.
        entityBuilder.f(5, 2783766858748022197L);
        entityBuilder.d(1);
        f_2.b propertyBuilder2 = entityBuilder.g("id", 6);
        propertyBuilder2.d(1, 6308320640092410128L);
        propertyBuilder2.c(1);
        f_2.b propertyBuilder3 = entityBuilder.g("orderId", 9);
        propertyBuilder3.d(2, 2638922302077718468L);
        f_2.b propertyBuilder4 = entityBuilder.g("tradeOrderNo", 9);
        propertyBuilder4.d(3, 2173312160006224590L);
        f_2.b propertyBuilder5 = entityBuilder.g("sign", 9);
        propertyBuilder5.d(4, 1836932582181657265L);
        f_2.b propertyBuilder6 = entityBuilder.g("receipt", 9);
        propertyBuilder6.d(5, 2783766858748022197L);
        entityBuilder.c();
    }

    private static void buildEntityGooglePaymentOrder(f_2 modelBuilder) {
        f_2.a entityBuilder = modelBuilder.c("GooglePaymentOrder");
        entityBuilder.e(37, 4101904971978250941L);
        // This matches sign, number 7. sign is listed before reported (5) and createdTime (6), and
        // number 3 is unused, so the last property listed is not the one named here.
        entityBuilder.f(7, 7093351724973612754L);
        entityBuilder.d(1);
        f_2.b propertyBuilder2 = entityBuilder.g("id", 6);
        propertyBuilder2.d(1, 7596918210684648831L);
        propertyBuilder2.c(1);
        f_2.b propertyBuilder3 = entityBuilder.g("orderId", 9);
        propertyBuilder3.d(2, 5560509215128451844L);
        f_2.b propertyBuilder4 = entityBuilder.g("content", 9);
        propertyBuilder4.d(4, 4538255523501454152L);
        f_2.b propertyBuilder5 = entityBuilder.g("sign", 9);
        propertyBuilder5.d(7, 7093351724973612754L);
        f_2.b propertyBuilder6 = entityBuilder.g("reported", 5);
        propertyBuilder6.d(5, 625707384135684761L);
        propertyBuilder6.c(4);
        f_2.b propertyBuilder7 = entityBuilder.g("createdTime", 6);
        propertyBuilder7.d(6, 6905207850711926002L);
        propertyBuilder7.c(4);
        entityBuilder.c();
    }

    private static void buildEntityHodaProductSalesJson(f_2 modelBuilder) {
        f_2.a entityBuilder = modelBuilder.c("HodaProductSalesJson");
        entityBuilder.e(36, 8870196705152116726L);
        entityBuilder.f(2, 4925249637923632103L);
        entityBuilder.d(1);
        f_2.b propertyBuilder2 = entityBuilder.g("id", 6);
        propertyBuilder2.d(1, 385652306792245312L);
        propertyBuilder2.c(1);
        f_2.b propertyBuilder3 = entityBuilder.g("content", 9);
        propertyBuilder3.d(2, 4925249637923632103L);
        entityBuilder.c();
    }

    private static void buildEntityHodaRemoteUserInfo(f_2 modelBuilder) {
        f_2.a entityBuilder = modelBuilder.c("HodaRemoteUserInfo");
        entityBuilder.e(28, 7433236852528014123L);
        // Numbers 1 to 5 run in listing order, so avatarFrameId, listed last, supplies this pair.
        entityBuilder.f(5, 5380758121055354217L);
        entityBuilder.d(1);
        f_2.b propertyBuilder2 = entityBuilder.g("id", 6);
        propertyBuilder2.d(1, 565744377773625175L);
        propertyBuilder2.c(1);
        // uid is passed 9 here and in HodaViolationUserInfo, but 6 in HodaUserDetailBean,
        // HodaUserInfo and HodaMockVideoMessageDb. The same property name does not carry the same
        // second argument across entities.
        f_2.b propertyBuilder3 = entityBuilder.g("uid", 9);
        propertyBuilder3.d(2, 5057270245222278697L);
        f_2.b propertyBuilder4 = entityBuilder.g("nickName", 9);
        propertyBuilder4.d(3, 2507798529933875347L);
        f_2.b propertyBuilder5 = entityBuilder.g("avatar", 9);
        propertyBuilder5.d(4, 3631461701583819666L);
        f_2.b propertyBuilder6 = entityBuilder.g("avatarFrameId", 9);
        propertyBuilder6.d(5, 5380758121055354217L);
        entityBuilder.c();
    }

    private static void buildEntityHodaUserDetailBean(f_2 modelBuilder) {
        f_2.a entityBuilder = modelBuilder.c("HodaUserDetailBean");
        entityBuilder.e(29, 6219868058455181611L);
        // This matches region, number 13, which is listed before avatarFrameId (12). The highest
        // number, not the last property listed, decides this pair.
        entityBuilder.f(13, 4922964361944162173L);
        entityBuilder.d(1);
        f_2.b propertyBuilder2 = entityBuilder.g("id", 6);
        propertyBuilder2.d(1, 5953368185541639059L);
        // id gets c(129) here, while the id of every other entity gets c(1).
        propertyBuilder2.c(129);
        f_2.b propertyBuilder3 = entityBuilder.g("uid", 6);
        propertyBuilder3.d(2, 377303108176652140L);
        propertyBuilder3.c(2);
        f_2.b propertyBuilder4 = entityBuilder.g("nickName", 9);
        propertyBuilder4.d(3, 1991430955111872599L);
        f_2.b propertyBuilder5 = entityBuilder.g("age", 5);
        propertyBuilder5.d(4, 7627524824380732649L);
        propertyBuilder5.c(2);
        f_2.b propertyBuilder6 = entityBuilder.g("gender", 5);
        propertyBuilder6.d(5, 3349003513686092637L);
        propertyBuilder6.c(2);
        f_2.b propertyBuilder7 = entityBuilder.g("intro", 9);
        propertyBuilder7.d(6, 2997440359214046727L);
        f_2.b propertyBuilder8 = entityBuilder.g("region", 9);
        propertyBuilder8.d(13, 4922964361944162173L);
        f_2.b propertyBuilder9 = entityBuilder.g("avatarFrameId", 9);
        propertyBuilder9.d(12, 2529185236343651015L);
        f_2.b propertyBuilder10 = entityBuilder.g("followed", 5);
        propertyBuilder10.d(7, 362419030617647132L);
        propertyBuilder10.c(2);
        f_2.b propertyBuilder11 = entityBuilder.g("fansNumber", 6);
        propertyBuilder11.d(8, 5014683143971786616L);
        propertyBuilder11.c(2);
        f_2.b propertyBuilder12 = entityBuilder.g("online", 5);
        propertyBuilder12.d(9, 6142165720522792726L);
        propertyBuilder12.c(2);
        f_2.b propertyBuilder13 = entityBuilder.g("countryCode", 9);
        propertyBuilder13.d(10, 6409864621317864772L);
        f_2.b propertyBuilder14 = entityBuilder.g("countryIcon", 9);
        propertyBuilder14.d(11, 5026775373535304623L);
        entityBuilder.c();
    }

    private static void buildEntityHodaUserInfo(f_2 modelBuilder) {
        f_2.a entityBuilder = modelBuilder.c("HodaUserInfo");
        entityBuilder.e(30, 6473958025680425096L);
        // This matches totalCost, number 15. online is 14 though listed after role (7), and number
        // 12 is unused.
        entityBuilder.f(15, 7508611416047798988L);
        entityBuilder.d(1);
        f_2.b propertyBuilder2 = entityBuilder.g("id", 6);
        propertyBuilder2.d(1, 6789040293909952220L);
        propertyBuilder2.c(1);
        f_2.b propertyBuilder3 = entityBuilder.g("uid", 6);
        propertyBuilder3.d(2, 6063556521393029243L);
        propertyBuilder3.c(2);
        f_2.b propertyBuilder4 = entityBuilder.g("nickName", 9);
        propertyBuilder4.d(3, 1883000040565131976L);
        f_2.b propertyBuilder5 = entityBuilder.g("avatar", 9);
        propertyBuilder5.d(4, 6736851463419536686L);
        f_2.b propertyBuilder6 = entityBuilder.g("gender", 5);
        propertyBuilder6.d(5, 3303864463148574059L);
        propertyBuilder6.c(2);
        f_2.b propertyBuilder7 = entityBuilder.g("age", 5);
        propertyBuilder7.d(6, 4470776208373435653L);
        propertyBuilder7.c(2);
        f_2.b propertyBuilder8 = entityBuilder.g("role", 5);
        propertyBuilder8.d(7, 8946242163541470972L);
        propertyBuilder8.c(2);
        f_2.b propertyBuilder9 = entityBuilder.g("online", 5);
        propertyBuilder9.d(14, 4192498762324231404L);
        propertyBuilder9.c(2);
        f_2.b propertyBuilder10 = entityBuilder.g("balance", 6);
        propertyBuilder10.d(8, 8533185124568633395L);
        propertyBuilder10.c(2);
        f_2.b propertyBuilder11 = entityBuilder.g("vipMember", 1);
        propertyBuilder11.d(9, 2275953200442818702L);
        propertyBuilder11.c(4);
        f_2.b propertyBuilder12 = entityBuilder.g("vipExpiredDate", 10);
        propertyBuilder12.d(10, 1576627641583785190L);
        f_2.b propertyBuilder13 = entityBuilder.g("country", 9);
        propertyBuilder13.d(11, 4674186148003401269L);
        f_2.b propertyBuilder14 = entityBuilder.g("avatarFrameId", 9);
        propertyBuilder14.d(13, 8017453393437920311L);
        f_2.b propertyBuilder15 = entityBuilder.g("totalCost", 6);
        propertyBuilder15.d(15, 7508611416047798988L);
        propertyBuilder15.c(4);
        entityBuilder.c();
    }

    private static void buildEntityHodaViolationUserInfo(f_2 modelBuilder) {
        f_2.a entityBuilder = modelBuilder.c("HodaViolationUserInfo");
        entityBuilder.e(40, 3372283543428891054L);
        entityBuilder.f(2, 2952224832587963648L);
        entityBuilder.d(1);
        // This is the only entity whose id is neither number 1 nor listed first. uid takes 1, id
        // takes 2 with c(1), and f() above repeats id's pair.
        f_2.b propertyBuilder2 = entityBuilder.g("uid", 9);
        propertyBuilder2.d(1, 2165057856203892846L);
        f_2.b propertyBuilder3 = entityBuilder.g("id", 6);
        propertyBuilder3.d(2, 2952224832587963648L);
        propertyBuilder3.c(1);
        entityBuilder.c();
    }

    private static void buildEntityHodaMockVideoMessageDb(f_2 modelBuilder) {
        f_2.a entityBuilder = modelBuilder.c("HodaMockVideoMessageDb");
        entityBuilder.e(39, 3504781928612298432L);
        // Numbers 1 to 8 run in listing order, so duration, listed last, supplies this pair.
        entityBuilder.f(8, 7310539348624294087L);
        entityBuilder.d(1);
        f_2.b propertyBuilder2 = entityBuilder.g("id", 6);
        propertyBuilder2.d(1, 8555331794884272117L);
        propertyBuilder2.c(1);
        f_2.b propertyBuilder3 = entityBuilder.g("uid", 6);
        propertyBuilder3.d(2, 4795988519290722045L);
        propertyBuilder3.c(4);
        f_2.b propertyBuilder4 = entityBuilder.g("myUid", 6);
        propertyBuilder4.d(3, 8435876835290872846L);
        propertyBuilder4.c(4);
        f_2.b propertyBuilder5 = entityBuilder.g("url", 9);
        propertyBuilder5.d(4, 8205453948198916235L);
        f_2.b propertyBuilder6 = entityBuilder.g("receivedTime", 6);
        propertyBuilder6.d(5, 5650938437304867665L);
        propertyBuilder6.c(4);
        f_2.b propertyBuilder7 = entityBuilder.g("extra", 9);
        propertyBuilder7.d(6, 6394235103977681048L);
        f_2.b propertyBuilder8 = entityBuilder.g("fromType", 5);
        propertyBuilder8.d(7, 1652583028872360440L);
        propertyBuilder8.c(4);
        f_2.b propertyBuilder9 = entityBuilder.g("duration", 5);
        propertyBuilder9.d(8, 7310539348624294087L);
        propertyBuilder9.c(4);
        entityBuilder.c();
    }
}
