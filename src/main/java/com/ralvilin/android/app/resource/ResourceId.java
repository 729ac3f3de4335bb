/*
 * Immutable key for a resource: a numeric type, a Long id and a priority that defaults to 50.
 */
package com.ralvilin.android.app.resource;

public class ResourceId {

	public static final int DEFAULT_PRIORITY = 50;

	private final int type;
	private final Long id;
	private final int priority;

	public ResourceId(int type, Long id) {
		this(type, id, DEFAULT_PRIORITY);
	}

	public ResourceId(int type, Long id, int priority) {
		this.type = type;
		this.id = id;
		this.priority = priority;
	}

	public final int getType() {
		return type;
	}

	public final Long getId() {
		return id;
	}

	public final int getPriority() {
		return priority;
	}

	/**
	 * Equality uses id and type but ignores priority, so ids differing only in priority match the
	 * same cache entry; hashCode uses id alone, which agrees with this.
	 */
	@Override
	public final boolean equals(Object o) {
		if (this == o) return true;
		return o != null && o instanceof ResourceId && id.equals(((ResourceId) o).id) && type == ((ResourceId) o).type;

	}

	@Override
	public final int hashCode() {
		return id.hashCode();
	}

	@Override
	public String toString() {
		return String.format("ResourceId[%d:%d:%d]", type, id, priority);
	}
}
