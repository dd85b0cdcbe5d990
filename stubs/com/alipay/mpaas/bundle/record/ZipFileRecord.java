/* Stand-in for mPaaS's bundle-record zip file (a Wire 1.x proto message). */
package com.alipay.mpaas.bundle.record;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.List;

public final class ZipFileRecord extends Message {
    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public Integer level;
    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public Integer compressionLevel;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String comment;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String md5;
    @ProtoField(tag = 5, label = Message.Label.REPEATED, messageType = ZipEntryRecord.class)
    public List<ZipEntryRecord> entries;

    public ZipFileRecord() {
    }

    private ZipFileRecord(Builder builder) {
        level = builder.level;
        compressionLevel = builder.compressionLevel;
        comment = builder.comment;
        md5 = builder.md5;
        entries = immutableCopyOf(builder.entries);
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<ZipFileRecord> {
        public Integer level;
        public Integer compressionLevel;
        public String comment;
        public String md5;
        public List<ZipEntryRecord> entries;

        public Builder() {
        }

        public Builder(ZipFileRecord message) {
            super(message);
            if (message == null) {
                return;
            }
            level = message.level;
            compressionLevel = message.compressionLevel;
            comment = message.comment;
            md5 = message.md5;
            entries = copyOf(message.entries);
        }

        public Builder level(Integer v) { level = v; return this; }
        public Builder compressionLevel(Integer v) { compressionLevel = v; return this; }
        public Builder comment(String v) { comment = v; return this; }
        public Builder md5(String v) { md5 = v; return this; }
        public Builder entries(List<ZipEntryRecord> v) { entries = checkForNulls(v); return this; }

        @Override
        public ZipFileRecord build() {
            return new ZipFileRecord(this);
        }
    }
}
