/*
 * Describes the ObjectBox database schema for thirteen entity types and hands it to a store
 * builder. getModel runs one private build method per entity against a shared ModelBuilder, then
 * serializes the finished model to bytes. Each build method gives its entity a number with a
 * 64-bit value, a last-property marker, entity flags and a list of named properties. Each property
 * has a type code, its own number and value pair, and optionally flags. builder() feeds the model
 * bytes into a new BoxStoreBuilder and registers each entity's generated descriptor in the same
 * order getModel builds them.
 */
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

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

/**
 * Holds no state; both entry points are static, and each call to builder() rebuilds the model from
 * scratch.
 */
public class MyObjectBox {

    /**
     * The three marker calls are made on the builder before any entity is opened, then each build
     * method opens and closes exactly one entity.
     */
    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // This is the same pair given to id() for HodaNotificationResultJson, whose 41 is the
        // highest number any entity gets.
        modelBuilder.lastEntityId(41, 3106286088844708303L);
        // No property below is built with an index, and this marker records none.
        modelBuilder.lastIndexId(0, 0L);
        // Recorded like the entity marker above; none of the build methods below adds a relation,
        // so nothing here refers to this pair.
        modelBuilder.lastRelationId(4, 6423266872636535103L);
        // Entities are built in this order, which is not number order. Their id() numbers run from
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
        // The built model is returned as bytes, which builder() passes straight to the BoxStoreBuilder
        // constructor.
        return modelBuilder.build();
    }

    public static BoxStoreBuilder builder() {
        // Model bytes come first. Each entity() call then attaches the generated descriptor for
        // one entity, 13 calls for the 13 build methods, in getModel's order.
        BoxStoreBuilder builder = new BoxStoreBuilder(MyObjectBox.getModel());
        builder.entity(HodaBasicData_.__INSTANCE);
        builder.entity(HodaNotificationResultJson_.__INSTANCE);
        builder.entity(HodaCountryInfoVoJson_.__INSTANCE);
        builder.entity(HodaGiftResourceJson_.__INSTANCE);
        builder.entity(HodaBannersJson_.__INSTANCE);
        builder.entity(HodaReceiptParams_.__INSTANCE);
        builder.entity(GooglePaymentOrder_.__INSTANCE);
        builder.entity(HodaProductSalesJson_.__INSTANCE);
        builder.entity(HodaRemoteUserInfo_.__INSTANCE);
        builder.entity(HodaUserDetailBean_.__INSTANCE);
        builder.entity(HodaUserInfo_.__INSTANCE);
        builder.entity(HodaViolationUserInfo_.__INSTANCE);
        builder.entity(HodaMockVideoMessageDb_.__INSTANCE);
        // Returned without build(), so the caller still sets the store's options and creates it.
        return builder;
    }

    /**
     * HodaBasicData holds 14 properties numbered from 1 to 23, leaving 11, 13 to 17, 19, 20 and 22
     * unused. Listing order does not follow numbering: appReviewMode, number 21, comes second.
     */
    private static void buildEntityHodaBasicData(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("HodaBasicData");
        // 35 places this entity between HodaCountryInfoVoJson (34) and HodaProductSalesJson (36)
        // in the range noted in getModel.
        entityBuilder.id(35, 6861541724796364567L);
        // This repeats the pair given to aiHelpInfo, number 23, the highest property number here.
        // Every entity below follows the same rule: its lastPropertyId() pair is that of its highest-numbered
        // property.
        entityBuilder.lastPropertyId(23, 4911092329682630856L);
        // Every entity here gets flags(1); only the properties vary their flags.
        entityBuilder.flags(1);
        // Type code 6 with flags(1) is the build used for the id of each entity below, except that
        // HodaUserDetailBean changes the flag value.
        ModelBuilder.PropertyBuilder propertyBuilder2 = entityBuilder.property("id", 6);
        propertyBuilder2.id(1, 754046061048907890L);
        propertyBuilder2.flags(1);
        // Type code 1 with flags(4) is shared only with vipMember in HodaUserInfo, the one other
        // property built with code 1.
        ModelBuilder.PropertyBuilder propertyBuilder3 = entityBuilder.property("appReviewMode", 1);
        propertyBuilder3.id(21, 6443266890702452854L);
        propertyBuilder3.flags(4);
        // Same type code as id but with flags(2), the combination also used by uid, fansNumber and
        // balance in the user entities.
        ModelBuilder.PropertyBuilder propertyBuilder4 = entityBuilder.property("serverTime", 6);
        propertyBuilder4.id(2, 8047468730553938847L);
        propertyBuilder4.flags(2);
        // From here to the end of this entity, eleven properties use type code 9 with no flags()
        // call, the same build as each content property below.
        ModelBuilder.PropertyBuilder propertyBuilder5 = entityBuilder.property("versionName", 9);
        propertyBuilder5.id(3, 5021779995817543643L);
        ModelBuilder.PropertyBuilder propertyBuilder6 = entityBuilder.property("ossEndpoint", 9);
        propertyBuilder6.id(4, 4843554020117112422L);
        ModelBuilder.PropertyBuilder propertyBuilder7 = entityBuilder.property("ossBucketName", 9);
        propertyBuilder7.id(5, 7786070963963653723L);
        ModelBuilder.PropertyBuilder propertyBuilder8 = entityBuilder.property("imageDomain", 9);
        propertyBuilder8.id(9, 1759550590617253700L);
        ModelBuilder.PropertyBuilder propertyBuilder9 = entityBuilder.property("agoraAppId", 9);
        propertyBuilder9.id(10, 4371170588169036570L);
        ModelBuilder.PropertyBuilder propertyBuilder10 = entityBuilder.property("agoraRtmToken", 9);
        propertyBuilder10.id(6, 4421495977328524506L);
        ModelBuilder.PropertyBuilder propertyBuilder11 = entityBuilder.property("rongCloudToken", 9);
        propertyBuilder11.id(7, 2902778227881402596L);
        ModelBuilder.PropertyBuilder propertyBuilder12 = entityBuilder.property("rongAppKey", 9);
        propertyBuilder12.id(12, 3575866950991830038L);
        ModelBuilder.PropertyBuilder propertyBuilder13 = entityBuilder.property("adjustAppId", 9);
        propertyBuilder13.id(18, 5675810783764698680L);
        ModelBuilder.PropertyBuilder propertyBuilder14 = entityBuilder.property("dontDisturbMode", 9);
        propertyBuilder14.id(8, 6898448229680479853L);
        ModelBuilder.PropertyBuilder propertyBuilder15 = entityBuilder.property("aiHelpInfo", 9);
        propertyBuilder15.id(23, 4911092329682630856L);
        // entityDone() ends this entity before the method returns, so the next build method
        // getModel calls opens a new entity on the same ModelBuilder.
        entityBuilder.entityDone();
    }

    private static void buildEntityHodaNotificationResultJson(ModelBuilder modelBuilder) {
        // HodaCountryInfoVoJson, HodaGiftResourceJson, HodaBannersJson and HodaProductSalesJson
        // share this shape. Each has id as number 1 with flags(1) and one content property as number
        // 2, whose pair lastPropertyId() repeats.
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("HodaNotificationResultJson");
        entityBuilder.id(41, 3106286088844708303L);
        entityBuilder.lastPropertyId(2, 3128968629657001419L);
        entityBuilder.flags(1);
        ModelBuilder.PropertyBuilder propertyBuilder2 = entityBuilder.property("id", 6);
        propertyBuilder2.id(1, 7031139679956277671L);
        propertyBuilder2.flags(1);
        ModelBuilder.PropertyBuilder propertyBuilder3 = entityBuilder.property("content", 9);
        propertyBuilder3.id(2, 3128968629657001419L);
        entityBuilder.entityDone();
    }

    /**
     * Entity 34. Apart from its name, it differs from HodaNotificationResultJson only in its
     * 64-bit values, since both number id and content as 1 and 2.
     */
    private static void buildEntityHodaCountryInfoVoJson(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("HodaCountryInfoVoJson");
        entityBuilder.id(34, 2144987561331245625L);
        entityBuilder.lastPropertyId(2, 2894991423665314282L);
        entityBuilder.flags(1);
        ModelBuilder.PropertyBuilder propertyBuilder2 = entityBuilder.property("id", 6);
        propertyBuilder2.id(1, 7894032323904673094L);
        propertyBuilder2.flags(1);
        ModelBuilder.PropertyBuilder propertyBuilder3 = entityBuilder.property("content", 9);
        propertyBuilder3.id(2, 2894991423665314282L);
        entityBuilder.entityDone();
    }

    /**
     * Entity 31, with the same two-property build as HodaNotificationResultJson.
     */
    private static void buildEntityHodaGiftResourceJson(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("HodaGiftResourceJson");
        entityBuilder.id(31, 3785669354704912649L);
        entityBuilder.lastPropertyId(2, 4564124500657543365L);
        entityBuilder.flags(1);
        ModelBuilder.PropertyBuilder propertyBuilder2 = entityBuilder.property("id", 6);
        propertyBuilder2.id(1, 3744511770464268973L);
        propertyBuilder2.flags(1);
        ModelBuilder.PropertyBuilder propertyBuilder3 = entityBuilder.property("content", 9);
        propertyBuilder3.id(2, 4564124500657543365L);
        entityBuilder.entityDone();
    }

    /**
     * Entity 33, again with id and content as numbers 1 and 2.
     */
    private static void buildEntityHodaBannersJson(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("HodaBannersJson");
        entityBuilder.id(33, 1236118004209569208L);
        entityBuilder.lastPropertyId(2, 2823049231935265725L);
        entityBuilder.flags(1);
        ModelBuilder.PropertyBuilder propertyBuilder2 = entityBuilder.property("id", 6);
        propertyBuilder2.id(1, 4799395302592658682L);
        propertyBuilder2.flags(1);
        ModelBuilder.PropertyBuilder propertyBuilder3 = entityBuilder.property("content", 9);
        propertyBuilder3.id(2, 2823049231935265725L);
        entityBuilder.entityDone();
    }

    /**
     * Entity 32 numbers its five properties 1 to 5 in listing order with no gaps, so receipt,
     * listed last, supplies the lastPropertyId() pair.
     */
    private static void buildEntityHodaReceiptParams(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("HodaReceiptParams");
        entityBuilder.id(32, 2987141484055084620L);
        entityBuilder.lastPropertyId(5, 2783766858748022197L);
        entityBuilder.flags(1);
        ModelBuilder.PropertyBuilder propertyBuilder2 = entityBuilder.property("id", 6);
        propertyBuilder2.id(1, 6308320640092410128L);
        propertyBuilder2.flags(1);
        // orderId, tradeOrderNo, sign and receipt all use type code 9 without flags.
        ModelBuilder.PropertyBuilder propertyBuilder3 = entityBuilder.property("orderId", 9);
        propertyBuilder3.id(2, 2638922302077718468L);
        ModelBuilder.PropertyBuilder propertyBuilder4 = entityBuilder.property("tradeOrderNo", 9);
        propertyBuilder4.id(3, 2173312160006224590L);
        ModelBuilder.PropertyBuilder propertyBuilder5 = entityBuilder.property("sign", 9);
        propertyBuilder5.id(4, 1836932582181657265L);
        ModelBuilder.PropertyBuilder propertyBuilder6 = entityBuilder.property("receipt", 9);
        propertyBuilder6.id(5, 2783766858748022197L);
        entityBuilder.entityDone();
    }

    /**
     * Entity 37 lists six properties numbered 1, 2, 4, 7, 5 and 6, leaving 3 unused. sign is
     * listed fourth but holds 7, the highest, so lastPropertyId() repeats its pair rather than
     * that of createdTime, which is listed last.
     */
    private static void buildEntityGooglePaymentOrder(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("GooglePaymentOrder");
        entityBuilder.id(37, 4101904971978250941L);
        entityBuilder.lastPropertyId(7, 7093351724973612754L);
        entityBuilder.flags(1);
        ModelBuilder.PropertyBuilder propertyBuilder2 = entityBuilder.property("id", 6);
        propertyBuilder2.id(1, 7596918210684648831L);
        propertyBuilder2.flags(1);
        ModelBuilder.PropertyBuilder propertyBuilder3 = entityBuilder.property("orderId", 9);
        propertyBuilder3.id(2, 5560509215128451844L);
        ModelBuilder.PropertyBuilder propertyBuilder4 = entityBuilder.property("content", 9);
        propertyBuilder4.id(4, 4538255523501454152L);
        ModelBuilder.PropertyBuilder propertyBuilder5 = entityBuilder.property("sign", 9);
        propertyBuilder5.id(7, 7093351724973612754L);
        // reported pairs type code 5 with flags(4) and createdTime pairs 6 with flags(4), unlike
        // serverTime in HodaBasicData, which pairs 6 with flags(2).
        ModelBuilder.PropertyBuilder propertyBuilder6 = entityBuilder.property("reported", 5);
        propertyBuilder6.id(5, 625707384135684761L);
        propertyBuilder6.flags(4);
        ModelBuilder.PropertyBuilder propertyBuilder7 = entityBuilder.property("createdTime", 6);
        propertyBuilder7.id(6, 6905207850711926002L);
        propertyBuilder7.flags(4);
        entityBuilder.entityDone();
    }

    /**
     * Entity 36, the last of the five content-only entities, built like
     * HodaNotificationResultJson.
     */
    private static void buildEntityHodaProductSalesJson(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("HodaProductSalesJson");
        entityBuilder.id(36, 8870196705152116726L);
        entityBuilder.lastPropertyId(2, 4925249637923632103L);
        entityBuilder.flags(1);
        ModelBuilder.PropertyBuilder propertyBuilder2 = entityBuilder.property("id", 6);
        propertyBuilder2.id(1, 385652306792245312L);
        propertyBuilder2.flags(1);
        ModelBuilder.PropertyBuilder propertyBuilder3 = entityBuilder.property("content", 9);
        propertyBuilder3.id(2, 4925249637923632103L);
        entityBuilder.entityDone();
    }

    /**
     * Entity 28 is the lowest entity number in the model; its five properties run 1 to 5 in
     * listing order.
     */
    private static void buildEntityHodaRemoteUserInfo(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("HodaRemoteUserInfo");
        entityBuilder.id(28, 7433236852528014123L);
        entityBuilder.lastPropertyId(5, 5380758121055354217L);
        entityBuilder.flags(1);
        ModelBuilder.PropertyBuilder propertyBuilder2 = entityBuilder.property("id", 6);
        propertyBuilder2.id(1, 565744377773625175L);
        propertyBuilder2.flags(1);
        // uid here uses type code 9, as in HodaViolationUserInfo, while HodaUserDetailBean,
        // HodaUserInfo and HodaMockVideoMessageDb build uid with type code 6.
        ModelBuilder.PropertyBuilder propertyBuilder3 = entityBuilder.property("uid", 9);
        propertyBuilder3.id(2, 5057270245222278697L);
        ModelBuilder.PropertyBuilder propertyBuilder4 = entityBuilder.property("nickName", 9);
        propertyBuilder4.id(3, 2507798529933875347L);
        ModelBuilder.PropertyBuilder propertyBuilder5 = entityBuilder.property("avatar", 9);
        propertyBuilder5.id(4, 3631461701583819666L);
        ModelBuilder.PropertyBuilder propertyBuilder6 = entityBuilder.property("avatarFrameId", 9);
        propertyBuilder6.id(5, 5380758121055354217L);
        entityBuilder.entityDone();
    }

    /**
     * Entity 29 numbers its 13 properties 1 to 13 with none skipped, but lists region (13) and
     * avatarFrameId (12) before followed (7). So countryIcon, listed last, is not the property
     * whose pair lastPropertyId() repeats.
     */
    private static void buildEntityHodaUserDetailBean(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("HodaUserDetailBean");
        entityBuilder.id(29, 6219868058455181611L);
        entityBuilder.lastPropertyId(13, 4922964361944162173L);
        entityBuilder.flags(1);
        ModelBuilder.PropertyBuilder propertyBuilder2 = entityBuilder.property("id", 6);
        propertyBuilder2.id(1, 5953368185541639059L);
        // id gets flags(129) here, while the id of every other entity gets flags(1).
        propertyBuilder2.flags(129);
        ModelBuilder.PropertyBuilder propertyBuilder3 = entityBuilder.property("uid", 6);
        propertyBuilder3.id(2, 377303108176652140L);
        propertyBuilder3.flags(2);
        ModelBuilder.PropertyBuilder propertyBuilder4 = entityBuilder.property("nickName", 9);
        propertyBuilder4.id(3, 1991430955111872599L);
        // age, gender, followed and online use type code 5 with flags(2), while the code 5
        // properties in HodaMockVideoMessageDb carry flags(4).
        ModelBuilder.PropertyBuilder propertyBuilder5 = entityBuilder.property("age", 5);
        propertyBuilder5.id(4, 7627524824380732649L);
        propertyBuilder5.flags(2);
        ModelBuilder.PropertyBuilder propertyBuilder6 = entityBuilder.property("gender", 5);
        propertyBuilder6.id(5, 3349003513686092637L);
        propertyBuilder6.flags(2);
        ModelBuilder.PropertyBuilder propertyBuilder7 = entityBuilder.property("intro", 9);
        propertyBuilder7.id(6, 2997440359214046727L);
        ModelBuilder.PropertyBuilder propertyBuilder8 = entityBuilder.property("region", 9);
        propertyBuilder8.id(13, 4922964361944162173L);
        ModelBuilder.PropertyBuilder propertyBuilder9 = entityBuilder.property("avatarFrameId", 9);
        propertyBuilder9.id(12, 2529185236343651015L);
        ModelBuilder.PropertyBuilder propertyBuilder10 = entityBuilder.property("followed", 5);
        propertyBuilder10.id(7, 362419030617647132L);
        propertyBuilder10.flags(2);
        ModelBuilder.PropertyBuilder propertyBuilder11 = entityBuilder.property("fansNumber", 6);
        propertyBuilder11.id(8, 5014683143971786616L);
        propertyBuilder11.flags(2);
        ModelBuilder.PropertyBuilder propertyBuilder12 = entityBuilder.property("online", 5);
        propertyBuilder12.id(9, 6142165720522792726L);
        propertyBuilder12.flags(2);
        ModelBuilder.PropertyBuilder propertyBuilder13 = entityBuilder.property("countryCode", 9);
        propertyBuilder13.id(10, 6409864621317864772L);
        ModelBuilder.PropertyBuilder propertyBuilder14 = entityBuilder.property("countryIcon", 9);
        propertyBuilder14.id(11, 5026775373535304623L);
        entityBuilder.entityDone();
    }

    /**
     * Entity 30 has 14 properties numbered 1 to 15, with 12 unused. Numbers are per entity: gender
     * is 5 and age is 6 here, while HodaUserDetailBean gives age 4 and gender 5.
     */
    private static void buildEntityHodaUserInfo(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("HodaUserInfo");
        entityBuilder.id(30, 6473958025680425096L);
        entityBuilder.lastPropertyId(15, 7508611416047798988L);
        entityBuilder.flags(1);
        ModelBuilder.PropertyBuilder propertyBuilder2 = entityBuilder.property("id", 6);
        propertyBuilder2.id(1, 6789040293909952220L);
        propertyBuilder2.flags(1);
        ModelBuilder.PropertyBuilder propertyBuilder3 = entityBuilder.property("uid", 6);
        propertyBuilder3.id(2, 6063556521393029243L);
        propertyBuilder3.flags(2);
        ModelBuilder.PropertyBuilder propertyBuilder4 = entityBuilder.property("nickName", 9);
        propertyBuilder4.id(3, 1883000040565131976L);
        ModelBuilder.PropertyBuilder propertyBuilder5 = entityBuilder.property("avatar", 9);
        propertyBuilder5.id(4, 6736851463419536686L);
        ModelBuilder.PropertyBuilder propertyBuilder6 = entityBuilder.property("gender", 5);
        propertyBuilder6.id(5, 3303864463148574059L);
        propertyBuilder6.flags(2);
        ModelBuilder.PropertyBuilder propertyBuilder7 = entityBuilder.property("age", 5);
        propertyBuilder7.id(6, 4470776208373435653L);
        propertyBuilder7.flags(2);
        ModelBuilder.PropertyBuilder propertyBuilder8 = entityBuilder.property("role", 5);
        propertyBuilder8.id(7, 8946242163541470972L);
        propertyBuilder8.flags(2);
        // online is listed eighth but numbered 14, one below totalCost.
        ModelBuilder.PropertyBuilder propertyBuilder9 = entityBuilder.property("online", 5);
        propertyBuilder9.id(14, 4192498762324231404L);
        propertyBuilder9.flags(2);
        ModelBuilder.PropertyBuilder propertyBuilder10 = entityBuilder.property("balance", 6);
        propertyBuilder10.id(8, 8533185124568633395L);
        propertyBuilder10.flags(2);
        ModelBuilder.PropertyBuilder propertyBuilder11 = entityBuilder.property("vipMember", 1);
        propertyBuilder11.id(9, 2275953200442818702L);
        propertyBuilder11.flags(4);
        // vipExpiredDate is the only property in the model built with type code 10, and it has no
        // flags() call.
        ModelBuilder.PropertyBuilder propertyBuilder12 = entityBuilder.property("vipExpiredDate", 10);
        propertyBuilder12.id(10, 1576627641583785190L);
        ModelBuilder.PropertyBuilder propertyBuilder13 = entityBuilder.property("country", 9);
        propertyBuilder13.id(11, 4674186148003401269L);
        ModelBuilder.PropertyBuilder propertyBuilder14 = entityBuilder.property("avatarFrameId", 9);
        propertyBuilder14.id(13, 8017453393437920311L);
        // totalCost pairs type code 6 with flags(4), like createdTime, whereas balance above pairs
        // 6 with flags(2).
        ModelBuilder.PropertyBuilder propertyBuilder15 = entityBuilder.property("totalCost", 6);
        propertyBuilder15.id(15, 7508611416047798988L);
        propertyBuilder15.flags(4);
        entityBuilder.entityDone();
    }

    /**
     * Entity 40, just below HodaNotificationResultJson's 41, with two properties.
     */
    private static void buildEntityHodaViolationUserInfo(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("HodaViolationUserInfo");
        entityBuilder.id(40, 3372283543428891054L);
        entityBuilder.lastPropertyId(2, 2952224832587963648L);
        entityBuilder.flags(1);
        // This is the only entity whose id is neither number 1 nor listed first. uid takes 1, id
        // takes 2 with flags(1), and lastPropertyId() above repeats id's pair.
        ModelBuilder.PropertyBuilder propertyBuilder2 = entityBuilder.property("uid", 9);
        propertyBuilder2.id(1, 2165057856203892846L);
        ModelBuilder.PropertyBuilder propertyBuilder3 = entityBuilder.property("id", 6);
        propertyBuilder3.id(2, 2952224832587963648L);
        propertyBuilder3.flags(1);
        entityBuilder.entityDone();
    }

    /**
     * Entity 39 numbers its eight properties 1 to 8 in listing order. Apart from id, every
     * property with type code 5 or 6 carries flags(4), and the two with code 9, url and extra,
     * carry none.
     */
    private static void buildEntityHodaMockVideoMessageDb(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("HodaMockVideoMessageDb");
        entityBuilder.id(39, 3504781928612298432L);
        entityBuilder.lastPropertyId(8, 7310539348624294087L);
        entityBuilder.flags(1);
        ModelBuilder.PropertyBuilder propertyBuilder2 = entityBuilder.property("id", 6);
        propertyBuilder2.id(1, 8555331794884272117L);
        propertyBuilder2.flags(1);
        ModelBuilder.PropertyBuilder propertyBuilder3 = entityBuilder.property("uid", 6);
        propertyBuilder3.id(2, 4795988519290722045L);
        propertyBuilder3.flags(4);
        ModelBuilder.PropertyBuilder propertyBuilder4 = entityBuilder.property("myUid", 6);
        propertyBuilder4.id(3, 8435876835290872846L);
        propertyBuilder4.flags(4);
        ModelBuilder.PropertyBuilder propertyBuilder5 = entityBuilder.property("url", 9);
        propertyBuilder5.id(4, 8205453948198916235L);
        ModelBuilder.PropertyBuilder propertyBuilder6 = entityBuilder.property("receivedTime", 6);
        propertyBuilder6.id(5, 5650938437304867665L);
        propertyBuilder6.flags(4);
        ModelBuilder.PropertyBuilder propertyBuilder7 = entityBuilder.property("extra", 9);
        propertyBuilder7.id(6, 6394235103977681048L);
        ModelBuilder.PropertyBuilder propertyBuilder8 = entityBuilder.property("fromType", 5);
        propertyBuilder8.id(7, 1652583028872360440L);
        propertyBuilder8.flags(4);
        ModelBuilder.PropertyBuilder propertyBuilder9 = entityBuilder.property("duration", 5);
        propertyBuilder9.id(8, 7310539348624294087L);
        propertyBuilder9.flags(4);
        entityBuilder.entityDone();
    }
}
