// Stand-in for Google's mobile ad SDK (not served): the reward of a watched video.
package com.google.android.gms.ads.reward;

public class RewardItem {
}
