// Stand-in for Umeng share's SnsPlatform: the tapped entry of the share board, passed to ShareBoardlistener.
package com.umeng.socialize.shareboard;

public class SnsPlatform {
}
