// Stand-in for the Branch deep-link SDK (io.branch), a service that cannot be had here.
// The properties of the link that opened the app.
package io.branch.referral.util;

public class LinkProperties {
}
