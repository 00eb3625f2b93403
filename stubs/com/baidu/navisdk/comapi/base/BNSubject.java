// Stand-in for the Baidu navigation SDK's BNSubject: the source named in an observer's update call.
package com.baidu.navisdk.comapi.base;

public class BNSubject {
}
