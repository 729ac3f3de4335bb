/*
 * Declares an empty final class with no fields or methods.
 */
package com.rennenor.videochat.branch;

public final class BranchController$$ExternalSyntheticBackportWithForwarding0 {
}
