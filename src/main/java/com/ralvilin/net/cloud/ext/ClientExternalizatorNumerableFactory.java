/*
 * Builds the client's externalizator factory: it passes the cloud id and the shared class-name
 * factory to the parent, then registers externalizators for eight app utility types.
 */
package com.ralvilin.net.cloud.ext;

import com.ralvilin.app.util.AppError;
import com.ralvilin.app.util.DistData;
import com.ralvilin.app.util.PList;
import com.ralvilin.app.util.PMap;
import com.ralvilin.app.util.PString;
import com.ralvilin.app.util.PTuple;
import com.ralvilin.app.util.ReasonValidation;
import com.ralvilin.app.util.VTuple;
import com.ralvilin.cloud.objs.externalizable.ExternalizatorClassNameFactory;
import com.ralvilin.cloud.objs.externalizable.ExternalizatorNumerableFactory;

public class ClientExternalizatorNumerableFactory extends ExternalizatorNumerableFactory {

    public ClientExternalizatorNumerableFactory(int cloudId) {
        super(cloudId, ExternalizatorClassNameFactory.getInstance());
        // Each instance registers the same eight externalizators in this fixed order during
        // construction, so every one of these types can be handled as soon as the constructor
        // returns.
        registerExternalizator(ReasonValidation.EXTERNALIZATOR);
        registerExternalizator(AppError.EXTERNALIZATOR);
        registerExternalizator(PTuple.EXTERNALIZATOR);
        registerExternalizator(PList.EXTERNALIZATOR);
        registerExternalizator(PMap.EXTERNALIZATOR);
        registerExternalizator(DistData.EXTERNALIZATOR);
        registerExternalizator(VTuple.EXTERNALIZATOR);
        registerExternalizator(PString.EXTERNALIZATOR);
    }


}
