package com.jaltatia.applibs.util;

/**
 * A message of the AppLibs library: id, sequence number, three parameters and a data buffer.
 * Setters return the message, so calls can be chained.
 */
public interface TPMessage {
    TPByteArray array();

    TPMessage copyFrom(TPMessage srcMsg);

    int getDataLength();

    int getID();

    int getParam0();

    int getParam1();

    long getParamL();

    int getSeqNum();

    TPMessage setDataLength(int length);

    TPMessage setID(int id);

    TPMessage setParam0(int param0);

    TPMessage setParam1(int param1);

    TPMessage setParamL(long paramL);

    TPMessage setSeqNum(int seqNum);
}
