/*
 * Decodes Android Parcels into model objects, one creator per model type, where the type is picked
 * by an integer passed to the constructor. That integer is kept in a final field and is the only
 * state. createFromParcel and newArray both switch on it, so indices 0 through 99 must name the
 * same type in both methods. Some branches pass the whole parcel to the model's constructor, some
 * run ParcelUtil.checkParcel before that, and a few read each field themselves in the written
 * order. Two enum types are rebuilt from an ordinal. Any other index makes createFromParcel return
 * null and newArray return an empty Object array.
 */
package com.facebook.redex;

import X.LocationSignal;
import X.ParcelUtil;
import X.ParcelableArrays;
import X.ReactionsLabel;
import X.SessionToken;
import X.SessionTokenFactory;
import X.EmptyList;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.dalnera.direct.messagethread.messageactions.model.MessageActionsViewModel;
import com.dalnera.direct.messengerrooms.model.MessengerRoomsLinkModel;
import com.dalnera.direct.messengerrooms.model.MessengerRoomsUser;
import com.dalnera.direct.model.DirectAREffectShare;
import com.dalnera.direct.model.DirectForwardingParams;
import com.dalnera.direct.stella.api.StellaDirectMessage;
import com.dalnera.direct.stella.api.StellaDirectThread;
import com.dalnera.direct.stella.api.StellaInstagramContact;
import com.dalnera.discoverpeople.model.FindPeopleButtonOverride;
import com.dalnera.discovery.api.model.SectionPagination;
import com.dalnera.discovery.categories.model.Category;
import com.dalnera.discovery.chaining.intf.DiscoveryChainingConfig;
import com.dalnera.discovery.chaining.model.DiscoveryChainingItem;
import com.dalnera.discovery.contextualfeed.model.EntityContextualFeedConfig;
import com.dalnera.discovery.filters.analytics.FiltersLoggingInfo;
import com.dalnera.discovery.filters.intf.FilterConfig;
import com.dalnera.discovery.mediamap.model.LocationPageInformation;
import com.dalnera.discovery.mediamap.model.MediaMapPin;
import com.dalnera.discovery.refinement.model.Refinement;
import com.dalnera.discovery.refinement.model.RefinementAttributes;
import com.dalnera.discovery.related.model.RelatedItem;
import com.dalnera.explore.intf.ExploreFragmentConfig;
import com.dalnera.feed.feeditem.ShoppingPivotItem;
import com.dalnera.feed.intf.ContextualFeedNetworkConfig;
import com.dalnera.feed.media.StoryUnlockableStickerAttribution;
import com.dalnera.feed.media.StoryUnlockableStickerAttribution$StoryUnlockableSticker;
import com.dalnera.filterkit.filter.RegionTrackingFilter;
import com.dalnera.filterkit.filter.UnifiedFilterGroup;
import com.dalnera.filterkit.filter.resize.BicubicFilter;
import com.dalnera.filterkit.filter.resize.IdentityFilter;
import com.dalnera.filterkit.filter.resize.LanczosFilter;
import com.dalnera.filterkit.filter.resize.ResizeFilter;
import com.dalnera.guides.intf.GuideCreationLoggerState;
import com.dalnera.guides.intf.GuideCreationType;
import com.dalnera.guides.intf.GuideEntryPoint;
import com.dalnera.guides.intf.GuideFragmentConfig;
import com.dalnera.guides.intf.GuideGridFragmentConfig;
import com.dalnera.guides.intf.GuideSelectPlacesTabbedFragmentConfig;
import com.dalnera.guides.intf.GuideSelectPostsFragmentConfig;
import com.dalnera.guides.intf.GuideSelectPostsTabbedFragmentConfig;
import com.dalnera.guides.intf.GuideSelectProductConfig;
import com.dalnera.guides.intf.model.MinimalGuide;
import com.dalnera.guides.intf.model.MinimalGuideItem;
import com.dalnera.hashtag.contextualfeed.intf.HashtagContextualFeedConfig;
import com.dalnera.igapi.schemas.DevserverInfo.DevserverInfo;
import com.dalnera.igapi.schemas.DevserverListResponse.DevserverListResponse;
import com.dalnera.igds.components.form.IgFormField$SavedState;
import com.dalnera.igtv.logging.IGTVLaunchAnalytics;
import com.dalnera.igtv.model.IGTVCreationToolsResponse;
import com.dalnera.igtv.model.IGTVViewerLoggingToken;
import com.dalnera.igtv.uploadflow.common.IGTVUploadProgress;
import com.dalnera.igtv.uploadflow.metadata.shopping.model.IGTVShoppingMetadata;
import com.dalnera.igtv.uploadflow.reactions.model.IGTVReactionsSettings;
import com.dalnera.leadads.model.LeadAdsDisclaimerResponse;
import com.dalnera.leadads.model.LeadAdsInputFieldResponse;
import com.dalnera.location.contextualfeed.intf.LocationContextualFeedConfig;
import com.dalnera.location.impl.LocationSignalPackageImpl;
import com.dalnera.location.surface.api.model.operationhours.LocationPageInfoPageOperationHour;
import com.dalnera.location.surface.api.model.operationhours.LocationPageInfoPageOperationHourResponse;
import com.dalnera.location.surface.data.LocationPageInfo;
import com.dalnera.login.api.AssistAccountRecoveryResponse$UhlAccount;
import com.dalnera.login.twofac.model.TrustedDevice;
import com.dalnera.model.business.Address;
import com.dalnera.model.business.BusinessInfo;
import com.dalnera.model.business.PublicPhoneContact;
import com.dalnera.model.comments.ParcelableCommenterDetails;
import com.dalnera.model.direct.DirectVisualMessageTarget;
import com.dalnera.model.direct.camera.DirectCameraViewModel;
import com.dalnera.model.direct.threadkey.impl.MsysThreadKey;
import com.dalnera.model.effect.AttributedAREffect;
import com.dalnera.model.fbfriend.FbFriend;
import com.dalnera.model.fundraiser.NewFundraiserInfo;
import com.dalnera.model.hashtag.response.HashtagCollection;
import com.dalnera.model.keyword.Keyword;
import com.dalnera.model.payments.CurrencyAmountInfo;
import com.dalnera.model.payments.checkout.CheckoutLaunchParams;
import com.dalnera.model.payments.common.ProductItem;
import com.dalnera.model.sharelater.ShareLaterMedia;
import com.dalnera.model.shopping.FBProduct;
import com.dalnera.model.shopping.MicroProduct;
import com.dalnera.model.shopping.ProductAREffectContainer;
import com.dalnera.model.shopping.ProductArEffectMetadata;
import com.dalnera.model.shopping.ProductGroup;
import com.dalnera.model.shopping.ProductGroup$VariantKey;
import com.dalnera.model.shopping.ProductItemWithAR;
import com.dalnera.model.shopping.ProductLaunchInformation;
import com.dalnera.model.shopping.ProductSource;
import com.dalnera.model.shopping.ProductTileProduct;
import com.dalnera.model.shopping.ProductUntaggableReason;
import com.dalnera.model.shopping.ProductVariantDimension;
import com.dalnera.model.shopping.ProductVariantValue;
import com.dalnera.model.shopping.ProductWrapper;
import com.dalnera.model.shopping.ShippingAndReturnsMetadata;
import com.dalnera.model.shopping.ShoppingCameraSurveyMetadata;
import com.dalnera.model.shopping.ShoppingDestinationTypeModel;
import com.dalnera.model.shopping.ShoppingHelpLinkWithText;
import com.dalnera.model.shopping.ShoppingHomeDestination;
import com.dalnera.model.shopping.ThumbnailImage;
import com.dalnera.model.shopping.UnavailableProduct;
import com.dalnera.model.shopping.customization.ShoppingColor;

import java.util.List;

/**
 * One Parcelable.Creator serves many model types. Each instance is bound to one type through the
 * index given at construction. Index 0 builds MessageActionsViewModel, index 99 builds
 * ShoppingColor.
 */
public class ModelParcelableCreator extends PCreatorEmptyBase implements Parcelable.Creator {
    // Selects which model type this creator builds.
    public final int typeIndex;

    /**
     * Most branches hand the parcel to the type's own Parcel constructor, which must read in the
     * order that type writes. A few branches decode the fields inline. An index with no branch
     * returns null.
     */
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // typeIndex is final, so a given instance takes the same branch on every call. Reading
        // starts wherever the parcel's data position already is, because no branch moves or resets
        // it before decoding.
        switch (this.typeIndex) {
            case 0:
                // The constructor consumes exactly as many bytes as the writer produced for this
                // type. Anything the caller reads next starts right after that point.
                return new MessageActionsViewModel(parcel);
            case 1:
                {
                    // The fields below are read inline, so their order must match the writing side
                    // field for field. A swap misreads every later value instead of failing
                    // cleanly.
                    ParcelUtil.checkParcel(parcel);
                    // The id is the first value in the layout. When it comes back null, nothing
                    // after it is read and the branch falls through to the throw below.
                    String id = parcel.readString();
                    // The nested checks on id, url and hash act as one gate. The model is built
                    // only when all three are non-null.
                    if (id != null) {
                        // Unlike id, url and hash, the owner is not null-checked. A null owner is
                        // passed through to the model.
                        MessengerRoomsUser owner = (MessengerRoomsUser) parcel.readParcelable(MessengerRoomsUser.class
                                .getClassLoader());
                        // url is read after owner, so the owner's bytes are already consumed even
                        // when url turns out to be null.
                        String url = parcel.readString();
                        // Example: id "a", a non-null owner, then a null url. Decoding stops here
                        // with the exception, and hash is never read.
                        if (url != null) {
                            String hash = parcel.readString();
                            // hash is the last required field. From here on no null check stops
                            // decoding.
                            if (hash != null) {
                                // These two strings, and the third one read later, are optional.
                                // Null is passed on as is.
                                String optionalText = parcel.readString();
                                // Both optional strings are read before the long, in this order.
                                // The constructor takes them in the same order.
                                String secondOptionalText = parcel.readString();
                                // Read as a full 8-byte long between the optional strings and the
                                // first flag. Its position in the sequence matters as much as its
                                // type.
                                long longValue = parcel.readLong();
                                // Booleans travel as ints, and only exactly 1 reads as true. 0, 2
                                // and -1 all give false.
                                boolean firstFlag = parcel.readInt() == 1;
                                // The MessengerRoomsUser class loader is passed so the array's
                                // elements can be resolved to that class while they are read.
                                Parcelable[] firstUserArray = parcel.readParcelableArray(MessengerRoomsUser.class
                                        .getClassLoader());
                                // Anything that is not a MessengerRoomsUser[], including a null
                                // array, becomes the empty list. The model never receives null
                                // here.
                                List firstUsers = firstUserArray instanceof MessengerRoomsUser[]
                                        ? ParcelableArrays.asList(firstUserArray) : EmptyList.INSTANCE;
                                // The second flag sits between the first user array and the third
                                // optional string. It must stay there to match the written layout.
                                boolean secondFlag = parcel.readInt() == 1;
                                // Written after the second flag and before the second user array,
                                // and passed through even when null.
                                String thirdOptionalText = parcel.readString();
                                // This second array is the last field of the layout. Nothing of
                                // this model is read after it.
                                Parcelable[] secondUserArray = parcel.readParcelableArray(MessengerRoomsUser.class
                                        .getClassLoader());
                                // Same fallback as the first user list: anything other than a
                                // MessengerRoomsUser[] gives the empty list.
                                List secondUsers = secondUserArray instanceof MessengerRoomsUser[]
                                        ? ParcelableArrays.asList(secondUserArray) : EmptyList.INSTANCE;
                                // The constructor takes its arguments in exactly the order the
                                // fields were read: id, owner, url, hash, two optional strings,
                                // the long, first flag, first users, second flag, third string,
                                // second users.
                                return new MessengerRoomsLinkModel(id, owner, url, hash, optionalText,
                                        secondOptionalText, longValue, firstFlag, firstUsers, secondFlag,
                                        thirdOptionalText, secondUsers);
                            }
                        }
                    }
                    // Reached when id, url or hash is null. The parcel has already been read up to
                    // that field, so its read position is not restored.
                    throw new IllegalStateException("Required value was null.");
                }
            case 2:
                {
                    // The check runs first, before any of the three strings is read.
                    ParcelUtil.checkParcel(parcel);
                    // Unlike case 1, none of these three strings is null-checked. Nulls reach the
                    // MessengerRoomsUser constructor unchanged.
                    String first = parcel.readString();
                    String second = parcel.readString();
                    String third = parcel.readString();
                    // The strings go to the constructor by position, so the first string read
                    // becomes the first argument.
                    return new MessengerRoomsUser(first, second, third);
                }
            case 3:
                // Indices 3 to 7 pass the parcel straight to the constructor. This creator makes
                // no check of its own before those constructors read.
                return new DirectAREffectShare(parcel);
            case 4:
                return new DirectForwardingParams(parcel);
            case 5:
                return new StellaDirectMessage(parcel);
            case 6:
                return new StellaDirectThread(parcel);
            case 7:
                return new StellaInstagramContact(parcel);
            case 8:
                return new FindPeopleButtonOverride(parcel);
            case 9:
                return new SectionPagination(parcel);
            case 10:
                // Indices 8 to 23 also delegate directly. Each constructor alone decides the field
                // order and how nulls are treated.
                return new Category(parcel);
            case 11:
                return new DiscoveryChainingConfig(parcel);
            case 12:
                return new DiscoveryChainingItem(parcel);
            case 13:
                return new EntityContextualFeedConfig(parcel);
            case 14:
                return new FiltersLoggingInfo(parcel);
            case 15:
                return new FilterConfig(parcel);
            case 16:
                return new LocationPageInformation(parcel);
            case 17:
                return new MediaMapPin(parcel);
            case 18:
                return new Refinement(parcel);
            case 19:
                return new RefinementAttributes(parcel);
            case 20:
                return new RelatedItem(parcel);
            case 21:
                return new ExploreFragmentConfig(parcel);
            case 22:
                return new ShoppingPivotItem(parcel);
            case 23:
                return new ContextualFeedNetworkConfig(parcel);
            case 24:
                // Index 24 builds the outer attribution type, and index 25 builds its nested
                // sticker type. Each one keeps its own branch and its own array type in newArray.
                return new StoryUnlockableStickerAttribution(parcel);
            case 25:
                return new StoryUnlockableStickerAttribution$StoryUnlockableSticker(parcel);
            case 26:
                // Indices 26 to 30 delegate to the filter types' parcel constructors. Index 31,
                // handled inline below, is the one resize filter decoded field by field.
                return new RegionTrackingFilter(parcel);
            case 27:
                return new UnifiedFilterGroup(parcel);
            case 28:
                return new BicubicFilter(parcel);
            case 29:
                return new IdentityFilter(parcel);
            case 30:
                return new LanczosFilter(parcel);
            case 31:
                {
                    // The token is read as a plain string and may be null. It goes into the Bundle
                    // unchanged.
                    String token = parcel.readString();
                    // A new Bundle is made on every call, so no token from an earlier decode stays
                    // around for the next one.
                    Bundle bundle = new Bundle();
                    // This literal key is the only entry the factory receives. Renaming it changes
                    // what fromBundle gets to see.
                    bundle.putString("IgSessionManager.SESSION_TOKEN_KEY", token);
                    // The filter receives the session object built by the factory, not the raw
                    // token string. Whatever fromBundle returns for a null token is passed on as
                    // it is.
                    SessionToken session = SessionTokenFactory.fromBundle(bundle);
                    // The two flags follow the token in this order. Both use the int-equals-1
                    // boolean encoding.
                    boolean firstFlag = parcel.readInt() == 1;
                    boolean secondFlag = parcel.readInt() == 1;
                    // Example: a parcel holding "abc", then 1, then 0 gives a session built from
                    // "abc", with firstFlag true and secondFlag false.
                    return new ResizeFilter(session, firstFlag, secondFlag);
                }
            case 32:
                // Index 32 starts the guide types, which run through index 42. Two of them, 33 and
                // 34, are enums rather than parcel-constructed objects.
                return new GuideCreationLoggerState(parcel);
            case 33:
                // The enum is decoded by ordinal. Reordering or inserting constants changes what
                // earlier written values decode to. A negative or too-large int throws
                // ArrayIndexOutOfBoundsException instead of returning null.
                return GuideCreationType.values()[parcel.readInt()];
            case 34:
                // Same ordinal rule as case 33. Index 3 maps to the fourth constant of
                // GuideEntryPoint in declaration order.
                return GuideEntryPoint.values()[parcel.readInt()];
            case 35:
                // Indices 35 to 43 delegate directly, with no checkParcel call before the
                // constructor.
                return new GuideFragmentConfig(parcel);
            case 36:
                return new GuideGridFragmentConfig(parcel);
            case 37:
                return new GuideSelectPlacesTabbedFragmentConfig(parcel);
            case 38:
                return new GuideSelectPostsFragmentConfig(parcel);
            case 39:
                return new GuideSelectPostsTabbedFragmentConfig(parcel);
            case 40:
                return new GuideSelectProductConfig(parcel);
            case 41:
                return new MinimalGuide(parcel);
            case 42:
                return new MinimalGuideItem(parcel);
            case 43:
                return new HashtagContextualFeedConfig(parcel);
            case 44:
                // checkParcel runs before the constructor touches the parcel. Moving it after
                // would let the constructor read first.
                ParcelUtil.checkParcel(parcel);
                // Indices 44, 45, 48, 50, 51, 91, 93, 96 and 99 are the delegating branches that
                // call checkParcel first. Every other delegating branch hands the parcel over
                // without that call.
                return new DevserverInfo(parcel);
            case 45:
                ParcelUtil.checkParcel(parcel);
                return new DevserverListResponse(parcel);
            case 46:
                // The nested saved-state type is decoded by its own constructor like any other
                // model here. Its index is 46, and the same index returns its array type in
                // newArray.
                return new IgFormField$SavedState(parcel);
            case 47:
                return new IGTVLaunchAnalytics(parcel);
            case 48:
                ParcelUtil.checkParcel(parcel);
                return new IGTVCreationToolsResponse(parcel);
            case 49:
                return new IGTVViewerLoggingToken(parcel);
            case 50:
                ParcelUtil.checkParcel(parcel);
                return new IGTVUploadProgress(parcel);
            case 51:
                ParcelUtil.checkParcel(parcel);
                return new IGTVShoppingMetadata(parcel);
            case 52:
                {
                    ParcelUtil.checkParcel(parcel);
                    // Enabled comes first, then the label text, then the label flag. The flag
                    // belongs to the nested ReactionsLabel, not to the settings.
                    boolean enabled = parcel.readInt() == 1;
                    String labelText = parcel.readString();
                    if (labelText == null) {
                        // fail() does not return
                        ParcelUtil.fail();
                        // If fail() ever returned, this throw still keeps a null label text out of
                        // ReactionsLabel.
                        throw new RuntimeException("Redex: Unreachable code after no-return invoke");
                    }
                    // Read only after the label text, so a null text stops decoding before this
                    // int is consumed.
                    boolean labelFlag = parcel.readInt() == 1;
                    // The label is built only after both of its fields are read, so a failed text
                    // read leaves no partly built label behind.
                    ReactionsLabel label = new ReactionsLabel(labelText, labelFlag);
                    // enabled was read first and is also the first argument. The label, which was
                    // read after it, comes second.
                    return new IGTVReactionsSettings(enabled, label);
                }
            case 53:
                // Indices 53 to 55 delegate directly, without a checkParcel call.
                return new LeadAdsDisclaimerResponse(parcel);
            case 54:
                return new LeadAdsInputFieldResponse(parcel);
            case 55:
                return new LocationContextualFeedConfig(parcel);
            case 56:
                {
                    // readParcelable may yield null. The package is built around whatever comes
                    // back, without a check.
                    LocationSignal signal = (LocationSignal) parcel.readParcelable(LocationSignal.class.getClassLoader());
                    // The signal is read with LocationSignal's class loader so that its concrete
                    // class can be resolved. The package wraps that single value and reads nothing
                    // more from the parcel.
                    return new LocationSignalPackageImpl(signal);
                }
            case 57:
                // Indices 57 to 67 delegate directly. The operation-hour entry and its response
                // wrapper each have their own index.
                return new LocationPageInfoPageOperationHour(parcel);
            case 58:
                return new LocationPageInfoPageOperationHourResponse(parcel);
            case 59:
                return new LocationPageInfo(parcel);
            case 60:
                return new AssistAccountRecoveryResponse$UhlAccount(parcel);
            case 61:
                return new TrustedDevice(parcel);
            case 62:
                return new Address(parcel);
            case 63:
                return new BusinessInfo(parcel);
            case 64:
                return new PublicPhoneContact(parcel);
            case 65:
                return new ParcelableCommenterDetails(parcel);
            case 66:
                return new DirectVisualMessageTarget(parcel);
            case 67:
                return new DirectCameraViewModel(parcel);
            case 68:
                {
                    // The whole key is one long. A parcel holding fewer than 8 remaining bytes
                    // cannot yield a meaningful id.
                    long threadId = parcel.readLong();
                    // The key is built from the long alone. No checkParcel call comes first in
                    // this branch, unlike index 52.
                    return new MsysThreadKey(threadId);
                }
            case 69:
                // Indices 69 to 90 delegate directly, without checkParcel. The product group's
                // nested variant key has its own index, 83.
                return new AttributedAREffect(parcel);
            case 70:
                return new FbFriend(parcel);
            case 71:
                return new NewFundraiserInfo(parcel);
            case 72:
                return new HashtagCollection(parcel);
            case 73:
                return new Keyword(parcel);
            case 74:
                return new CurrencyAmountInfo(parcel);
            case 75:
                return new CheckoutLaunchParams(parcel);
            case 76:
                return new ProductItem(parcel);
            case 77:
                return new ShareLaterMedia(parcel);
            case 78:
                return new FBProduct(parcel);
            case 79:
                return new MicroProduct(parcel);
            case 80:
                return new ProductAREffectContainer(parcel);
            case 81:
                return new ProductArEffectMetadata(parcel);
            case 82:
                return new ProductGroup(parcel);
            case 83:
                return new ProductGroup$VariantKey(parcel);
            case 84:
                return new ProductItemWithAR(parcel);
            case 85:
                return new ProductLaunchInformation(parcel);
            case 86:
                return new ProductSource(parcel);
            case 87:
                return new ProductTileProduct(parcel);
            case 88:
                return new ProductUntaggableReason(parcel);
            case 89:
                return new ProductVariantDimension(parcel);
            case 90:
                return new ProductVariantValue(parcel);
            case 91:
                ParcelUtil.checkParcel(parcel);
                // The wrapper is checked before its constructor reads, the same pattern as indices
                // 93, 96 and 99 below.
                return new ProductWrapper(parcel);
            case 92:
                return new ShippingAndReturnsMetadata(parcel);
            case 93:
                ParcelUtil.checkParcel(parcel);
                return new ShoppingCameraSurveyMetadata(parcel);
            case 94:
                return new ShoppingDestinationTypeModel(parcel);
            case 95:
                return new ShoppingHelpLinkWithText(parcel);
            case 96:
                ParcelUtil.checkParcel(parcel);
                return new ShoppingHomeDestination(parcel);
            case 97:
                return new ThumbnailImage(parcel);
            case 98:
                return new UnavailableProduct(parcel);
            case 99:
                ParcelUtil.checkParcel(parcel);
                return new ShoppingColor(parcel);
            default:
                // Nothing is read from the parcel on this path. A creator built with an index
                // outside 0 to 99 returns null for every parcel and leaves its position untouched.
                return null;
        }
    }

    /**
     * size is used directly as the array length. A negative size throws
     * NegativeArraySizeException, and 0 gives an empty typed array.
     */
    @Override
    public final Object[] newArray(int size) {
        // The index-to-type mapping here must mirror createFromParcel. Adding a type means adding
        // a case with the same number to both switches.
        switch (this.typeIndex) {
            case 0:
                // The element type must match what the same index decodes. If the two differed,
                // storing a decoded object into this array would throw ArrayStoreException.
                return new MessageActionsViewModel[size];
            case 1:
                // The array type is the link model even though index 1 is decoded inline rather
                // than by a constructor.
                return new MessengerRoomsLinkModel[size];
            case 2:
                // Holds the objects built from three strings in index 2 of createFromParcel.
                return new MessengerRoomsUser[size];
            case 3:
                return new DirectAREffectShare[size];
            case 4:
                return new DirectForwardingParams[size];
            case 5:
                return new StellaDirectMessage[size];
            case 6:
                return new StellaDirectThread[size];
            case 7:
                return new StellaInstagramContact[size];
            case 8:
                return new FindPeopleButtonOverride[size];
            case 9:
                return new SectionPagination[size];
            case 10:
                return new Category[size];
            case 11:
                return new DiscoveryChainingConfig[size];
            case 12:
                return new DiscoveryChainingItem[size];
            case 13:
                return new EntityContextualFeedConfig[size];
            case 14:
                return new FiltersLoggingInfo[size];
            case 15:
                return new FilterConfig[size];
            case 16:
                return new LocationPageInformation[size];
            case 17:
                return new MediaMapPin[size];
            case 18:
                return new Refinement[size];
            case 19:
                return new RefinementAttributes[size];
            case 20:
                return new RelatedItem[size];
            case 21:
                return new ExploreFragmentConfig[size];
            case 22:
                return new ShoppingPivotItem[size];
            case 23:
                return new ContextualFeedNetworkConfig[size];
            case 24:
                return new StoryUnlockableStickerAttribution[size];
            case 25:
                return new StoryUnlockableStickerAttribution$StoryUnlockableSticker[size];
            case 26:
                return new RegionTrackingFilter[size];
            case 27:
                return new UnifiedFilterGroup[size];
            case 28:
                return new BicubicFilter[size];
            case 29:
                return new IdentityFilter[size];
            case 30:
                return new LanczosFilter[size];
            case 31:
                // Index 31 builds ResizeFilter through a session token, but the array is still
                // typed to ResizeFilter.
                return new ResizeFilter[size];
            case 32:
                return new GuideCreationLoggerState[size];
            case 33:
                // Enum arrays are typed to the enum, so elements from case 33 of createFromParcel
                // can be stored in them.
                return new GuideCreationType[size];
            case 34:
                // Typed to the enum, like index 33, so constants decoded by ordinal fit in it
                // directly.
                return new GuideEntryPoint[size];
            case 35:
                return new GuideFragmentConfig[size];
            case 36:
                return new GuideGridFragmentConfig[size];
            case 37:
                return new GuideSelectPlacesTabbedFragmentConfig[size];
            case 38:
                return new GuideSelectPostsFragmentConfig[size];
            case 39:
                return new GuideSelectPostsTabbedFragmentConfig[size];
            case 40:
                return new GuideSelectProductConfig[size];
            case 41:
                return new MinimalGuide[size];
            case 42:
                return new MinimalGuideItem[size];
            case 43:
                return new HashtagContextualFeedConfig[size];
            case 44:
                return new DevserverInfo[size];
            case 45:
                return new DevserverListResponse[size];
            case 46:
                return new IgFormField$SavedState[size];
            case 47:
                return new IGTVLaunchAnalytics[size];
            case 48:
                return new IGTVCreationToolsResponse[size];
            case 49:
                return new IGTVViewerLoggingToken[size];
            case 50:
                return new IGTVUploadProgress[size];
            case 51:
                return new IGTVShoppingMetadata[size];
            case 52:
                // Holds the settings objects built inline at index 52, each carrying its own
                // ReactionsLabel.
                return new IGTVReactionsSettings[size];
            case 53:
                return new LeadAdsDisclaimerResponse[size];
            case 54:
                return new LeadAdsInputFieldResponse[size];
            case 55:
                return new LocationContextualFeedConfig[size];
            case 56:
                // The array is typed to the implementation class that createFromParcel builds, not
                // to the LocationSignal it wraps.
                return new LocationSignalPackageImpl[size];
            case 57:
                return new LocationPageInfoPageOperationHour[size];
            case 58:
                return new LocationPageInfoPageOperationHourResponse[size];
            case 59:
                return new LocationPageInfo[size];
            case 60:
                return new AssistAccountRecoveryResponse$UhlAccount[size];
            case 61:
                return new TrustedDevice[size];
            case 62:
                return new Address[size];
            case 63:
                return new BusinessInfo[size];
            case 64:
                return new PublicPhoneContact[size];
            case 65:
                return new ParcelableCommenterDetails[size];
            case 66:
                return new DirectVisualMessageTarget[size];
            case 67:
                return new DirectCameraViewModel[size];
            case 68:
                // Holds keys built from a single long at index 68 of createFromParcel.
                return new MsysThreadKey[size];
            case 69:
                return new AttributedAREffect[size];
            case 70:
                return new FbFriend[size];
            case 71:
                return new NewFundraiserInfo[size];
            case 72:
                return new HashtagCollection[size];
            case 73:
                return new Keyword[size];
            case 74:
                return new CurrencyAmountInfo[size];
            case 75:
                return new CheckoutLaunchParams[size];
            case 76:
                return new ProductItem[size];
            case 77:
                return new ShareLaterMedia[size];
            case 78:
                return new FBProduct[size];
            case 79:
                return new MicroProduct[size];
            case 80:
                return new ProductAREffectContainer[size];
            case 81:
                return new ProductArEffectMetadata[size];
            case 82:
                return new ProductGroup[size];
            case 83:
                return new ProductGroup$VariantKey[size];
            case 84:
                return new ProductItemWithAR[size];
            case 85:
                return new ProductLaunchInformation[size];
            case 86:
                return new ProductSource[size];
            case 87:
                return new ProductTileProduct[size];
            case 88:
                return new ProductUntaggableReason[size];
            case 89:
                return new ProductVariantDimension[size];
            case 90:
                return new ProductVariantValue[size];
            case 91:
                return new ProductWrapper[size];
            case 92:
                return new ShippingAndReturnsMetadata[size];
            case 93:
                return new ShoppingCameraSurveyMetadata[size];
            case 94:
                return new ShoppingDestinationTypeModel[size];
            case 95:
                return new ShoppingHelpLinkWithText[size];
            case 96:
                return new ShoppingHomeDestination[size];
            case 97:
                return new ThumbnailImage[size];
            case 98:
                return new UnavailableProduct[size];
            case 99:
                // Index 99 is the last mapped type. Any index above it reaches the default branch
                // in both methods.
                return new ShoppingColor[size];
            // An index with no branch yields a zero-length Object array, whatever size was asked
            // for.
            default:
                return new Object[0];
        }
    }

    /**
     * Any int is accepted without a range check. Values outside the handled cases reach the
     * default branches of both methods.
     */
    public ModelParcelableCreator(int typeIndex) {
        // The value is stored once and never changed. Example: new ModelParcelableCreator(2)
        // always reads three strings into a MessengerRoomsUser and always allocates
        // MessengerRoomsUser arrays.
        this.typeIndex = typeIndex;
    }
}
