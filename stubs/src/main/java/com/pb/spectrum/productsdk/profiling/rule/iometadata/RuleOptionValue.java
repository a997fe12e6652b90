/* Stand-in for the host platform's API: only the members this project calls. */
package com.pb.spectrum.productsdk.profiling.rule.iometadata;

public interface RuleOptionValue {
}
