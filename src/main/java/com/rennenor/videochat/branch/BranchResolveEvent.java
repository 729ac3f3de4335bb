/*
 * Empty marker event; posting it triggers BranchController.handle.
 */
package com.rennenor.videochat.branch;

public class BranchResolveEvent {
}
