// Stand-in for the host platform's operation plugin base (kd.bos is not rebuilt): an operation registered for an
// entity in src/main/resources/metadata.json runs its plugin on the operation's rows.
package kd.bos.entity.plugin;

import kd.bos.dataentity.entity.DynamicObject;

public abstract class AbstractOperationServicePlugIn {
	public abstract void beginOperationTransaction(DynamicObject[] dataEntities);
}
