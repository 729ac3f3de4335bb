/*
 * Fixed externalizator numbers. Each must be unique, because ExternalizatorNumerableFactory
 * refuses a second registration under a number already taken.
 */
package com.ralvilin.cloud.objs.externalizable;

public interface ExternalizatorNumRegistry {
    int JOB_TYPE_EXT_NUM = 1;
    int JOB_REDUCER_TYPE_EXT_NUM = 2;
    int LIST_EXT_NUM = 3;
    int MAP_EXT_NUM = 4;
    int REASON_VALIDATION_EXT_NUM = 5;
    int ERROR_EXT_NUM = 6;
    int TUPLE_EXT_NUM = 7;
    int DISTRIBUTED_DATA_EXT_NUM = 8;
    int TREE_MAP_EXT_NUM = 9;
    int REMOTE_CALL_SPEC_EXT_NUM = 10;
    int DECIMAL_EXT_NUM = 11;
    int STRING_EXT_NUM = 12;
    int VTUPLE_EXT_NUM = 13;
}
