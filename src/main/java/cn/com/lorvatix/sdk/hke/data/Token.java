/*
 * Two-part token, left and right, that can travel between Android components as a Parcelable and
 * be written to or read from a "left::right" string. toString and fromString use "NULL" for a
 * missing half, and equals and hashCode treat two null halves as equal.
 */
package cn.com.lorvatix.sdk.hke.data;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.lorvatix.sdk.hke.util.StringUtils2;

public final class Token implements Parcelable {
    public static final Creator<Token> CREATOR
            = new Creator<Token>() {
        @Override
        public Token createFromParcel(Parcel in) {
            return new Token(in);
        }

        @Override
        public Token[] newArray(int size) {
            return new Token[size];
        }
    };
    private String left;
    private String right;

    public Token() {

    }

    /**
     * Reads in the order writeToParcel writes, left then right; the two must change together.
     */
    protected Token(Parcel in) {
        this.left = in.readString();
        this.right = in.readString();
    }

    public Token(String left, String right) {
        this.left = left;
        this.right = right;
    }


    /**
     * Splits at the first "::": "ab::cd" gives left "ab" and right "cd", "a::b::c" gives right
     * "b::c", and "NULL::cd" gives a null left. Null input or a string without "::" returns null.
     * A half that is literally "NULL" comes back as null after a round trip through toString.
     */
    public static Token fromString(String rawStr) {
        if (rawStr == null) {
            return null;
        }
        int index = rawStr.indexOf("::");
        if (index == -1) {
            return null;
        }
        String left = rawStr.substring(0, index);
        if (StringUtils2.isEqual("NULL", left)) {
            left = null;
        }

        String right = rawStr.substring(index + 2);
        if (StringUtils2.isEqual("NULL", right)) {
            right = null;
        }

        return new Token(left, right);
    }

    public String getLeft() {
        return left;
    }

    public String getRight() {
        return right;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        Token target = (Token)obj;
        boolean eq = left != null ? left.equals(target.left) : target.left == null;
        eq = eq && (right != null ? right.equals(target.right) : target.right == null);

        return eq;
    }

    @Override
    public int hashCode() {
        // Same 31-multiplier scheme as equals' null handling, so equal tokens, including ones with
        // null halves, hash alike.
        int result = left != null ? left.hashCode() : 0;
        result = 31 * result + (right != null ? right.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        String l = left == null ? "NULL" : left;
        String r = right == null ? "NULL" : right;
        return l + "::" + r;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.left);
        dest.writeString(this.right);
    }
}
