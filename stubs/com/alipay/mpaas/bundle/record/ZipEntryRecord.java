/* Stand-in for mPaaS's bundle-record zip entry (a Wire 1.x proto message). */
package com.alipay.mpaas.bundle.record;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

/**
 * Messages generated by Wire 1.x override equals and hashCode field by field; this stub keeps the
 * inherited ones, so two records with the same fields need not compare equal or hash alike.
 */
public final class ZipEntryRecord extends Message {
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String name;
    @ProtoField(tag = 2, type = Message.Datatype.ENUM)
    public EntryType type;
    @ProtoField(tag = 3, type = Message.Datatype.ENUM)
    public EntryType entryType;
    @ProtoField(tag = 4, type = Message.Datatype.ENUM)
    public OpType opType;
    @ProtoField(tag = 5, type = Message.Datatype.INT64)
    public Long time;
    @ProtoField(tag = 6, type = Message.Datatype.INT64)
    public Long crc;
    @ProtoField(tag = 7, type = Message.Datatype.INT64)
    public Long size;
    @ProtoField(tag = 8, type = Message.Datatype.INT64)
    public Long compressedSize;
    @ProtoField(tag = 9, type = Message.Datatype.INT32)
    public Integer method;
    @ProtoField(tag = 10, type = Message.Datatype.INT32)
    public Integer flag;
    @ProtoField(tag = 11, type = Message.Datatype.BYTES)
    public ByteString extra;
    @ProtoField(tag = 12, type = Message.Datatype.STRING)
    public String comment;
    @ProtoField(tag = 13, type = Message.Datatype.STRING)
    public String md5;

    public ZipEntryRecord() {
    }

    private ZipEntryRecord(Builder builder) {
        name = builder.name;
        type = builder.type;
        entryType = builder.entryType;
        opType = builder.opType;
        time = builder.time;
        crc = builder.crc;
        size = builder.size;
        compressedSize = builder.compressedSize;
        method = builder.method;
        flag = builder.flag;
        extra = builder.extra;
        comment = builder.comment;
        md5 = builder.md5;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<ZipEntryRecord> {
        public String name;
        public EntryType type;
        public EntryType entryType;
        public OpType opType;
        public Long time;
        public Long crc;
        public Long size;
        public Long compressedSize;
        public Integer method;
        public Integer flag;
        public ByteString extra;
        public String comment;
        public String md5;

        public Builder() {
        }

        public Builder(ZipEntryRecord message) {
            super(message);
            if (message == null) {
                return;
            }
            name = message.name;
            type = message.type;
            entryType = message.entryType;
            opType = message.opType;
            time = message.time;
            crc = message.crc;
            size = message.size;
            compressedSize = message.compressedSize;
            method = message.method;
            flag = message.flag;
            extra = message.extra;
            comment = message.comment;
            md5 = message.md5;
        }

        public Builder name(String v) { name = v; return this; }
        public Builder type(EntryType v) { type = v; return this; }
        public Builder entryType(EntryType v) { entryType = v; return this; }
        public Builder opType(OpType v) { opType = v; return this; }
        public Builder time(Long v) { time = v; return this; }
        public Builder crc(Long v) { crc = v; return this; }
        public Builder size(Long v) { size = v; return this; }
        public Builder compressedSize(Long v) { compressedSize = v; return this; }
        public Builder method(Integer v) { method = v; return this; }
        public Builder flag(Integer v) { flag = v; return this; }
        public Builder extra(ByteString v) { extra = v; return this; }
        public Builder comment(String v) { comment = v; return this; }
        public Builder md5(String v) { md5 = v; return this; }

        @Override
        public ZipEntryRecord build() {
            return new ZipEntryRecord(this);
        }
    }
}
