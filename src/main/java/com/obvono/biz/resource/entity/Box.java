/*
 * Box is one list card: its fields come from parsed data, its price text is built once on demand,
 * and goTo says where a tap leads. initFields combines the promotion price, a suite price range or
 * the plain price into priceDesc, and records where the current price ends. getPriceDesc and
 * getNowPriceCount run initFields on first use, so a box read from a parcel builds its price text
 * again when it is first asked. writeToParcel and Box(Parcel) must keep the same field order, and
 * the layout fields set by other code are not carried across a parcel.
 */
package com.obvono.biz.resource.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.obvono.android.lib_share.entity.ShareSetup;
import com.obvono.biz.resource.buyconfirm.PromotionView;
import com.obvono.biz.resource.constants.GlobalConstants;
import com.obvono.lib.sdk.entity.ZZEntityInitializer;
import com.obvono.lib.utils.number.NumberUtils;
import com.obvono.lib.widget.recyclerview.entity.ZZGridOption;

/**
 * A box: one card of the lists (a goods item, a box of goods, a designer, a topic ...). It is
 * parsed from JSON, then initFields fills the price text. goTo says where a click leads.
 */
public class Box implements Parcelable, ZZEntityInitializer, Comparable<Box> {

    public long boxId;
    public String name;
    public String title;
    public String slogan;
    public double price;
    public double minPrice;
    public double maxPrice;
    public String headImg;
    public String defaultShowImg;
    public String htmlCover;
    public int width;
    public int height;
    public int ref;
    public String refId;
    public String refName;
    public String subRefId;
    public String itemId;
    public String itemName;
    public int boxClass;
    public String boxTypeName;
    public int styleType;
    public int quantity;
    public boolean isGift;
    public boolean isNew;
    public boolean showNewPop;
    public boolean dateOver;
    public boolean needAddCart;
    public boolean showExpress;
    public boolean showPromotion;
    public String promotionSlogan;
    public PromotionView promotionView;
    public String loveId;
    public Phrase[] phrases;
    public Box[] children;
    public GoTo goTo;
    public ShareSetup shareSetup;

    /** Layout state, set by the reformers and view holders. */
    public boolean isLeft;
    public boolean isBlank;
    public boolean showBottomLine;
    public int bottomMargin;
    public boolean isLoadUrl;
    public String parentTagId;
    public String parentTagName;
    public String emptyShowName;
    public int emptyShowNum;
    /** Lines of text under the image: a two-line slogan counts 2, a tag row 1.5. */
    public double maxLine;
    public boolean isSubTitleTwoLine;
    public boolean ischildBoxShowTag;
    public boolean isShowTagLayout;

    /**
     * Set only by the Box(boolean) constructor and not written to the parcel, so a box rebuilt
     * from a parcel is never a load-more cell.
     */
    private boolean isLoadMore;
    private int boxIndex;
    private int isShowViewType;
    private String blockId;
    private String blockType;
    /**
     * Null until initFields runs; the getters use null to mean that the price text has not been
     * built yet.
     */
    private String priceDesc;
    /**
     * Length of the current-price part at the start of priceDesc, e.g. 3 for "¥99" in "¥99¥129".
     */
    private int nowPriceCount;

    public Box() {
    }

    /**
     * @param isLoadMore true for the cell that opens the rest of a small-box list
     */
    public Box(boolean isLoadMore) {
        this.isLoadMore = isLoadMore;
    }

    /**
     * Builds the price text. With a promotion or for a suite it is the current price followed by
     * the original one, e.g. "¥99¥129", and getNowPriceCount() is the length of the first part.
     * Otherwise it is the price alone, or empty when there is no price.
     */
    @Override
    public void initFields() {
        String nowPrice;
        String originPrice = "";
        // A promotion takes priority over the suite and plain-price cases. Its own initFields runs
        // first, before its price and original-price text are read.
        if (promotionView != null) {
            promotionView.initFields();
            nowPrice = NumberUtils.getPriceWithYuanSigin(promotionView.price, true);
            originPrice = promotionView.getOriginPriceDesc();
        } else if (isSuite()) {
            // The second argument is true only when minPrice equals maxPrice; e.g. minPrice 79 and
            // maxPrice 89 pass false.
            nowPrice = NumberUtils.getPriceWithYuanSigin(minPrice, minPrice == maxPrice);
            originPrice = NumberUtils.getPriceWithYuanSigin(price, true);
        } else if (price > 0) {
            // The flag is true when maxPrice is not above price; e.g. price 99 with maxPrice 0
            // passes true, while maxPrice 129 passes false.
            nowPrice = NumberUtils.getPriceWithYuanSigin(price, maxPrice <= price);
        } else {
            nowPrice = "";
        }
        // The promotion's original-price text can be null, and Java string concatenation would
        // turn null into the text "null".
        if (originPrice == null) {
            originPrice = "";
        }
        nowPriceCount = nowPrice.length();
        priceDesc = nowPrice + originPrice;
    }

    public String getPriceDesc() {
        if (priceDesc == null) {
            // Builds the price text lazily, e.g. after the box was read from a parcel, since
            // priceDesc is not written to the parcel.
            initFields();
        }
        return priceDesc;
    }

    public int getNowPriceCount() {
        if (priceDesc == null) {
            initFields();
        }
        return nowPriceCount;
    }

    /**
     * A suite member carries the suite price range in minPrice/maxPrice and its own original price
     * in price.
     */
    public boolean isSuite() {
        // For example, minPrice 79 with price 99 is a suite. minPrice 0, or minPrice equal to
        // price, is not.
        return minPrice > 0 && minPrice < price;
    }

    public boolean isPresell() {
        // Either the box class or the ref of the click target can mark a box as presell; a null
        // goTo leaves only the box class.
        return boxClass == 17 || (goTo != null && goTo.ref == GlobalConstants.REF_PRESELL);
    }

    /**
     * The goods click opens the one sku named by goTo.subrefId.
     */
    public boolean isAssignSku() {
        // Needs both the sub-ref value and a positive sku id; a null goTo gives false.
        return goTo != null && goTo.subref == 20 && goTo.subrefId > 0;
    }

    public boolean isBoxWebView() {
        return !TextUtils.isEmpty(htmlCover);
    }

    public boolean isNotNullTag() {
        return phrases != null && phrases.length > 0;
    }

    public boolean isLoadMore() {
        return isLoadMore;
    }

    public String getRealHeadImg() {
        // An empty headImg, whether null or "", falls back to defaultShowImg, which may itself be
        // null.
        return TextUtils.isEmpty(headImg) ? defaultShowImg : headImg;
    }

    /**
     * Width to height; 1 when a side is missing.
     */
    public float getScale() {
        // Either side being zero gives 1. For example, width 300 and height 200 give 1.5; the
        // float cast prevents integer division, which would give 1.
        if (width != 0 && height != 0) {
            return width / (float) height;
        }
        return 1.0f;
    }

    /**
     * The box's share setup, carrying the box's title, slogan and id; null when the box has none.
     */
    public ShareSetup getShareSteup() {
        if (shareSetup != null) {
            // The shared setup object is changed in place on every call. Its title comes from
            // name, not from title, and initFields then runs on the updated values.
            shareSetup.setTitle(name);
            shareSetup.setSlogan(slogan);
            shareSetup.setBoxId(boxId);
            shareSetup.initFields();
        }
        return shareSetup;
    }

    public int getBoxIndex() {
        return boxIndex;
    }

    public void setBoxIndex(int boxIndex) {
        this.boxIndex = boxIndex;
    }

    public int getIsShowViewType() {
        return isShowViewType;
    }

    public void setIsShowViewType(int isShowViewType) {
        this.isShowViewType = isShowViewType;
    }

    public String getBlockId() {
        return blockId;
    }

    public void setBlockId(String blockId) {
        this.blockId = blockId;
    }

    public String getBlockType() {
        return blockType;
    }

    public void setBlockType(String blockType) {
        this.blockType = blockType;
    }

    /**
     * Orders boxes by the lines their text takes, so that Collections.max gives the tallest card.
     */
    @Override
    public int compareTo(Box another) {
        // Two boxes with the same maxLine compare as 0, so either one may be returned as the
        // maximum.
        return Double.compare(maxLine, another.maxLine);
    }

    /**
     * Supplies a box together with its grid option and a flag for whether a click closes, for code
     * that works with boxes through this interface.
     */
    public interface BoxGetter {
        Box getBox();

        ZZGridOption getGridOption();

        boolean isClickClose();
    }

    /**
     * Where a click leads: a web page when url is set, else the screen of ref (REF_ITEM goods,
     * REF_PRESELL presell, REF_DESIGNER designer, REF_BOX box, REF_TAG tag) for refId.
     */
    public static class GoTo implements Parcelable {
        /**
         * Screen type for the click; it is used only when url is unset.
         */
        public int ref;
        public String refId;
        public int subref;
        /**
         * Sku id used by isAssignSku; it must be positive there.
         */
        public long subrefId;
        public String url;

        public GoTo() {
        }

        public GoTo(int ref, String refId) {
            this.ref = ref;
            this.refId = refId;
        }

        public GoTo(int ref, long refId) {
            // A numeric id is stored in its string form, e.g. 42 becomes "42".
            this(ref, String.valueOf(refId));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The field order here must match GoTo(Parcel), or every later field is read into the
            // wrong member.
            dest.writeInt(this.ref);
            dest.writeString(this.refId);
            dest.writeInt(this.subref);
            dest.writeLong(this.subrefId);
            dest.writeString(this.url);
        }

        protected GoTo(Parcel in) {
            this.ref = in.readInt();
            this.refId = in.readString();
            this.subref = in.readInt();
            this.subrefId = in.readLong();
            this.url = in.readString();
        }

        /**
         * Android needs this static CREATOR to rebuild a GoTo, including when it is nested inside
         * a Box through readParcelable.
         */
        public static final Creator<GoTo> CREATOR = new Creator<GoTo>() {
            @Override
            public GoTo createFromParcel(Parcel source) {
                return new GoTo(source);
            }

            @Override
            public GoTo[] newArray(int size) {
                return new GoTo[size];
            }
        };
    }

    /**
     * One tag of the tag row.
     */
    public static class Phrase implements Parcelable {
        public String phrase;
        public boolean highlight;
        public boolean isRed;

        public Phrase() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.phrase);
            // Parcel has no boolean writer, so each flag is one byte, and Phrase(Parcel) reads any
            // nonzero byte back as true.
            dest.writeByte(this.highlight ? (byte) 1 : (byte) 0);
            dest.writeByte(this.isRed ? (byte) 1 : (byte) 0);
        }

        protected Phrase(Parcel in) {
            this.phrase = in.readString();
            this.highlight = in.readByte() != 0;
            this.isRed = in.readByte() != 0;
        }

        /**
         * Used by Box(Parcel) through createTypedArray to rebuild the phrases array.
         */
        public static final Creator<Phrase> CREATOR = new Creator<Phrase>() {
            @Override
            public Phrase createFromParcel(Parcel source) {
                return new Phrase(source);
            }

            @Override
            public Phrase[] newArray(int size) {
                return new Phrase[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match Box(Parcel).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only these fields are written. children, boxTypeName, showNewPop, needAddCart,
        // isLoadMore, the layout fields, maxLine and the price text come back at their defaults.
        dest.writeLong(this.boxId);
        dest.writeString(this.name);
        dest.writeString(this.title);
        dest.writeString(this.slogan);
        dest.writeDouble(this.price);
        dest.writeDouble(this.minPrice);
        dest.writeDouble(this.maxPrice);
        dest.writeString(this.headImg);
        dest.writeString(this.defaultShowImg);
        dest.writeString(this.htmlCover);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeInt(this.ref);
        dest.writeString(this.refId);
        dest.writeString(this.refName);
        dest.writeString(this.subRefId);
        dest.writeString(this.itemId);
        dest.writeString(this.itemName);
        dest.writeInt(this.boxClass);
        dest.writeInt(this.styleType);
        dest.writeInt(this.quantity);
        dest.writeByte(this.isGift ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isNew ? (byte) 1 : (byte) 0);
        dest.writeByte(this.dateOver ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showExpress ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showPromotion ? (byte) 1 : (byte) 0);
        dest.writeString(this.promotionSlogan);
        // writeParcelable also writes the class name, so a null promotionView is allowed and reads
        // back as null.
        dest.writeParcelable(this.promotionView, flags);
        dest.writeString(this.loveId);
        // A null array is written as a marker, and createTypedArray reads it back as null.
        dest.writeTypedArray(this.phrases, flags);
        dest.writeParcelable(this.goTo, flags);
        dest.writeParcelable(this.shareSetup, flags);
        dest.writeString(this.blockId);
        dest.writeString(this.blockType);
        dest.writeInt(this.boxIndex);
        dest.writeInt(this.isShowViewType);
    }

    protected Box(Parcel in) {
        this.boxId = in.readLong();
        this.name = in.readString();
        this.title = in.readString();
        this.slogan = in.readString();
        this.price = in.readDouble();
        this.minPrice = in.readDouble();
        this.maxPrice = in.readDouble();
        this.headImg = in.readString();
        this.defaultShowImg = in.readString();
        this.htmlCover = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.ref = in.readInt();
        this.refId = in.readString();
        this.refName = in.readString();
        this.subRefId = in.readString();
        this.itemId = in.readString();
        this.itemName = in.readString();
        this.boxClass = in.readInt();
        this.styleType = in.readInt();
        this.quantity = in.readInt();
        this.isGift = in.readByte() != 0;
        this.isNew = in.readByte() != 0;
        this.dateOver = in.readByte() != 0;
        this.showExpress = in.readByte() != 0;
        this.showPromotion = in.readByte() != 0;
        this.promotionSlogan = in.readString();
        // The class loader lets the parcel find PromotionView when reading the class name written
        // by writeParcelable.
        this.promotionView = in.readParcelable(PromotionView.class.getClassLoader());
        this.loveId = in.readString();
        // Phrase.CREATOR must match the typed array written with writeTypedArray; the elements
        // carry no class names.
        this.phrases = in.createTypedArray(Phrase.CREATOR);
        this.goTo = in.readParcelable(GoTo.class.getClassLoader());
        this.shareSetup = in.readParcelable(ShareSetup.class.getClassLoader());
        this.blockId = in.readString();
        this.blockType = in.readString();
        // boxIndex and isShowViewType are read last because writeToParcel writes them last.
        this.boxIndex = in.readInt();
        this.isShowViewType = in.readInt();
    }

    /**
     * Android finds this static field by name to rebuild a Box from a parcel, e.g. when a box is
     * passed as an intent extra.
     */
    public static final Creator<Box> CREATOR = new Creator<Box>() {
        @Override
        public Box createFromParcel(Parcel source) {
            return new Box(source);
        }

        @Override
        public Box[] newArray(int size) {
            return new Box[size];
        }
    };
}
