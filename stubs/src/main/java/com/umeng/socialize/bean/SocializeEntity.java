// Stand-in for the Umeng share SDK's (older API) SocializeEntity: the shared item's record on the
// share service, which the stand-in does not keep.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
