/*
 * Describes a remote call as a service name, a method name and string parameters, and converts it
 * to and from cloud objects. toCloudObj writes the tuple {service, method, [{key, value}, ...]}.
 * fromCloudObj reads the same layout by 1-based position and rebuilds the object through the
 * constructor. Because fields are found by position, not by name, both sides must keep this layout
 * in step.
 */
package com.ralvilin.app.util;

import com.ralvilin.cloud.CloudDecodeException;
import com.ralvilin.cloud.objs.CloudObj;
import com.ralvilin.cloud.objs.CloudObjList;
import com.ralvilin.cloud.objs.CloudObjString;
import com.ralvilin.cloud.objs.CloudObjTuple;
import com.ralvilin.cloud.objs.converter.FromCloudObjConverter;
import com.ralvilin.cloud.objs.converter.ToCloudObjConverter;
import com.ralvilin.cloud.objs.externalizable.ACloudTupleExternalizatorNumerable;
import com.ralvilin.cloud.objs.externalizable.CloudObjExternalizable;
import com.ralvilin.cloud.objs.externalizable.CloudObjExternalizator;
import com.ralvilin.cloud.objs.externalizable.CloudObjExternalizatorNumerable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RemoteCallSpec implements CloudObjExternalizable {
    public static final CloudObjExternalizatorNumerable EXTERNALIZATOR = new ACloudTupleExternalizatorNumerable<RemoteCallSpec>(10) {
        @Override
        public CloudObjTuple toCloudObj(ToCloudObjConverter to, Object param, RemoteCallSpec val) throws CloudDecodeException {
            final Map<String, String> map = val.getParameters();
            // The list is sized to the number of entries, and each entry becomes a two-element
            // tuple of strings.
            final List<CloudObj> list = new ArrayList<CloudObj>(map.size());
            for (Map.Entry<String, String> entry : map.entrySet())
                list.add(new CloudObjTuple(new CloudObjString(entry.getKey()), new CloudObjString(entry.getValue())));

            return new CloudObjTuple(
                    new CloudObjString(val.getServiceName()),
                    new CloudObjString(val.getMethodName()),
                    new CloudObjList(list));
        }

        @Override
        public RemoteCallSpec fromCloudObj(FromCloudObjConverter from, Object param, long serialVersion, RemoteCallSpec oldVal, CloudObjTuple val) throws CloudDecodeException {
            // The parameter list is the third element, since element indexes start at 1.
            final CloudObjList list = val.element(3);
            // A HashMap does not keep the encoded order of the parameters. A key repeated in the
            // list keeps its last value.
            final Map<String, String> map = new HashMap<String, String>(list.length());
            for (final CloudObj cloudObj : list.getValue()) {
                // A list item that is not a tuple throws ClassCastException here.
                final CloudObjTuple entry = (CloudObjTuple) cloudObj;

                // A string that fails to decode comes out of getFromCloudObj as
                // IllegalArgumentException, not as CloudDecodeException.
                map.put(
                        CloudObjString.getFromCloudObj(entry.element(1)),
                        CloudObjString.getFromCloudObj(entry.element(2)));
            }

            return new RemoteCallSpec(
                    CloudObjString.getFromCloudObj(val.element(1)),
                    CloudObjString.getFromCloudObj(val.element(2)),
                    map);
        }
    };

    private final String serviceName;
    private final String methodName;
    private final Map<String, String> parameters;

    public RemoteCallSpec(String serviceName, String methodName, Map<String, String> parameters) {
        this.serviceName = serviceName;
        this.methodName = methodName;
        // Parameters are exposed as a read-only view. A null map makes this line throw
        // NullPointerException, and later changes to the caller's map still show through the view.
        this.parameters = Collections.unmodifiableMap(parameters);
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getMethodName() {
        return methodName;
    }

    public Map<String, String> getParameters() {
        return parameters;
    }

    @Override
    public String toString() {
        return "RemoteCallSpec{" +
                "serviceName='" + serviceName + '\'' +
                ", methodName='" + methodName + '\'' +
                ", parameters=" + parameters +
                '}';
    }

    @Override
    public long serialVersion() {
        return 1L;
    }

    @Override
    public CloudObjExternalizator getExternalizator() {
        return EXTERNALIZATOR;
    }
}
