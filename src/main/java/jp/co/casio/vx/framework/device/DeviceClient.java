/*
 * Talks to the peripheral server daemon on port 61582 using binary frames made of a 13-byte header
 * and a payload. open connects and sends the open request. writeCommand reuses that socket with
 * the device type, number and open mode that open stored. close sends a last request and drops the
 * socket. Each of these does its socket work on a worker thread it joins, so the call blocks until
 * a reply or the 10 s read timeout. startEventWatch keeps a second connection on a background
 * thread and passes each pushed frame's payload to the callback until stopEventWatch closes that
 * connection.
 */
package jp.co.casio.vx.framework.device;

import android.os.Build;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Queue;

/**
 * 下位(周辺機器)サーバーデーモンとの通信クライアント
 *
 */
public class DeviceClient {
    private static final String MODEL_SDK = "sdk";          // 開発環境SDK 
    private static final String MODEL_X86 = "generic_x86";  // 開発環境generic_x86

    public final static String TAG = "CasioDeviceClient";
	private final static int CLIENT_LEN_256 = 256;     // 送受信バッファサイズ
	private final static int CLIENT_LEN_1300 = 1300;     // 送受信バッファサイズ
	private final static int CLIENT_LEN_1500 = 1500;     // 送受信バッファサイズ
	private final static int CLIENT_LEN_64  = 64;
	/**
	 * Header length; every send and receive buffer is sized as payload room plus this.
	 */
	private final static int CLIENT_LEN_HDR = 13;

	/**
	 * Header layout: one byte each for version, device type, device number, command and open flag,
	 * then a 4-byte big-endian status at 5 and a payload length at 9, with the payload starting at
	 * 13.
	 */
	private final static int HDR_POS_PROTOCOL_VER = 0;
	private final static int HDR_POS_DEVICETYPE = 1;
	private final static int HDR_POS_DEVICENO = 2;
	private final static int HDR_POS_CMD = 3;
	private final static int HDR_POS_OPENFLAG = 4;
	private final static int HDR_POS_STATUS = 5;
	private final static int HDR_POS_LENGTH = 9;
	private final static int HDR_POS_DATA = 13;

	/**
	 * Version byte written into every request header.
	 */
	private final static int HDR_VER_2 = 2;

	/**
	 * ソケットタイムアウト(msec)
	 */
	private final int socketTimeout = 10000;

	private int fdsave = 0;
	/**
	 * Payload length of the last synchronous reply, capped by limitDataSize; it is set even when
	 * the reply status is nonzero, and event frames never change it.
	 */
	private int responseLen = 0;

	/**
	 * Each synchronous call reallocates th_send and th_recv; its worker thread fills them and the
	 * caller parses th_recv after join.
	 */
	private byte[] th_send;	// 送信バッファ
	private byte[] th_recv;	// 受信バッファ
	private byte[] th_evsend;	// イベント送信バッファ
	private byte[] th_evrecv;	// イベント受信バッファ
	/**
	 * Written by the worker thread and read only after join, which makes the write visible to the
	 * calling thread.
	 */
	private int threadresponse;	// スレッド処理結果

	Socket mSocket = null;                                      // 下位(周辺機器)サーバーデーモンとのソケット用
	/**
	 * Device type, number and open mode recorded by open and reused in every later request header;
	 * close resets all three to 0.
	 */
	private int mDevtype = 0;
	private int mDevno = 0;
	private int mCurrentOpenMode = 0;
	Queue<byte[]> mEventQueue;
	/**
	 * Called on the watcher thread, once for each frame received.
	 */
	DeviceClientCallback mDCC;

	Thread mActivateCallback;
	Thread mServiceWatcher;
	/**
	 * Separate connection used only for event watching, so pushed frames never mix with replies on
	 * mSocket.
	 */
	Socket mWatchingSocket;
	private static final int DEVICE_PORT_DEVSV = 61582;                             // 下位システムサーバーdeviceserverのポート

	private static final boolean DEBUG = false;

	/**
	 * Receives the payload buffer of each event frame; it is called from the watcher thread, so a
	 * handler must not assume it runs on the UI thread.
	 */
	interface DeviceClientCallback{
		void onDeviceEvent(DeviceClient dc, byte[] response);
	}
	/**
	 * コマンドから受信バッファサイズを決定する．
	 *
	 * @param i_iCmd Cmdチェックする
	 *
	 * @return int　通信バッファサイズ
	 */
	private int ChkCommand(int i_iCmd) {
		// Payload room by command: 3 gets 256 bytes, 6 gets 1500, and any other command gets 64.
		// Callers add the 13-byte header, so command 6 gets a 1513-byte receive buffer.
		int buffSize = 64;

		switch (i_iCmd)
		{
			case 3:  // 受信バッファ 256bytes
				buffSize = CLIENT_LEN_256;
				break;
			case 6:  // 受信バッファ 1500bytes
				buffSize = CLIENT_LEN_1500;
				break;
			default:
				break;
		}

		return buffSize;
	}

	/**
	 * Same parsing as ChkRecvData, but the capped length stays local, so event frames leave
	 * responseLen untouched.
	 */
	private int ChkRecvAsyncData(int i_nProtocolVer, byte[] i_pchRecvData, int i_nRecvLen, byte[] o_pchDataBuff) {
		int nRspCode = 0;
		int nDataSize = 0;

		/* status捉取  */
		nRspCode = getInteger(i_pchRecvData, HDR_POS_STATUS);

		/* データサイズ捉取  */
		nDataSize = limitDataSize(getInteger(i_pchRecvData, HDR_POS_LENGTH), i_pchRecvData, o_pchDataBuff);

		/* サーバー処理結果成功の場合  */
		if (0 == nRspCode) {
			/* 受信データ取り出し  */
			for(int i = 0; i < nDataSize; i++){
				// The payload is copied only when the status is 0; otherwise the fresh array
				// startEventWatch passes in stays all zeros.
				o_pchDataBuff[i] = i_pchRecvData[i + HDR_POS_DATA];
			}
		}
		return nRspCode;
	}

	/**
	 * Returns the status from header bytes 5–8 and, when that status is 0, copies the capped
	 * payload into o_pchDataBuff; open, close and writeCommand return this status as their own
	 * result.
	 */
	private int ChkRecvData(int i_nProtocolVer, byte[] i_pchRecvData, int i_nRecvLen, byte[] o_pchDataBuff) {
		int nRspCode = 0;

		/* status捉取  */
		nRspCode = getInteger(i_pchRecvData, HDR_POS_STATUS);

		/* データサイズ捉取  */
		responseLen = limitDataSize(getInteger(i_pchRecvData, HDR_POS_LENGTH), i_pchRecvData, o_pchDataBuff);

		/* サーバー処理結果成功の場合  */
		if (0 == nRspCode) {
			/* 受信データ取り出し  */
			for(int i = 0; i < responseLen; i++){
				o_pchDataBuff[i] = i_pchRecvData[i + HDR_POS_DATA];
			}
		}
		return nRspCode;
	}


	/**
	 * ソケットを使用してサーバーデーモンとの通信を実行し，受信したデータを返却する．
	 *
	 * @param i_pchSendData 送信データ
	 * @param i_pchRecvData 受信バッファ(データ＋ヘッダ)
	 * @param socket ソケット接続
	 * @param readCount [out] データサイズ
	 * @return int 通信結果
	 */
	private int Execute(byte[] i_pchSendData, byte[] i_pchRecvData, Socket socket, int[] readCount) throws IOException {
		// A timeout of 0 makes reads block without limit, which the event watcher needs while it
		// waits for pushed frames.
		return Execute(i_pchSendData, i_pchRecvData, socket, readCount, 0 /*no timeout*/);
	}

	/**
	 * ソケットを使用してサーバーデーモンとの通信を実行し，受信したデータを返却する．
	 *
	 * @param i_pchSendData 送信データ
	 * @param i_pchRecvData 受信バッファ(データ＋ヘッダ)
	 * @param socket ソケット接続
	 * @param readCount [out] データサイズ
	 * @param timeout ソケットタイムアウト(msec)
	 * @return int 通信結果
	 */
	private int Execute(byte[] i_pchSendData, byte[] i_pchRecvData, Socket socket, int[] readCount, int timeout) throws IOException {
		// Result codes: 0 with readCount set on success, -2 when the first read gets no bytes, -9
		// on a read timeout, and -5 when the socket is null or not connected; any other
		// IOException propagates to the caller.
		int retVal = -5;
		int nCount = 0;
		InputStream in;
		OutputStream out;
		if ( socket == null) { return -5; }
		// This timeout applies to every read below; finally resets it to 0, so the socket is left
		// without a read timeout whichever way the exchange ends.
		socket.setSoTimeout(timeout);
		in = socket.getInputStream();
		out = socket.getOutputStream();

		try {
			/* サーバー送信  */
			if(socket!=null) {
				if( socket.isConnected() )
				{
					out.write(i_pchSendData);
				}
			}
			/* サーバー受信  */
			if(socket!=null)
			{
				if( socket.isConnected() )
				{
					// Reads until the header and the length it announces have arrived, or the buffer is full.
					nCount = in.read(i_pchRecvData);
					// Example: with a 77-byte buffer and a header announcing 20 bytes, reading
					// stops once 33 bytes are in; a header announcing 100 bytes stops at the
					// 77-byte buffer end.
					while (nCount > 0 && nCount < i_pchRecvData.length
							&& (nCount < HDR_POS_DATA || nCount < HDR_POS_DATA + getInteger(i_pchRecvData, HDR_POS_LENGTH))) {
						int nRead = in.read(i_pchRecvData, nCount, i_pchRecvData.length - nCount);
						if (nRead <= 0) { break; }
						nCount += nRead;
					}
					// Only the first read can leave nCount at 0 or -1 here; a later short read
					// just ends the loop with what was already collected.
					if (nCount <= 0) {
						retVal = -2;
					} else {
						readCount[0] = nCount;
						retVal = 0;
					}
				}
			}
		} catch (SocketTimeoutException e ) {
			// Returned straight from the catch, after finally has cleared the timeout.
			retVal = -9;
			return retVal;
		} finally {
			if ( socket != null ) {
				socket.setSoTimeout(0);
			}
		}
		return retVal;
	}

	/**
	 * 送信データをローカルのバッファに設定する．
	 *
	 * @param i_nCmd コマンド
	 * @param i_nDevType デバイスタイプ
	 * @param i_nDevNo デバイスNO
	 * @param i_nOpen オープンモード
	 * @param i_pchDataBuff 送信データバッファ
	 * @param i_nDataLen 送信データサイズ
	 * @param o_pchSendBuff [out] 送信バッファ

	 * @return bool データを設定できたか
	 */
	private boolean SetSendData( int i_nCmd, int i_nDevType, int i_nDevNo, int i_nOpen, byte[] i_pchDataBuff, int i_nDataLen, byte[] o_pchSendBuff) {
		// Fills the 13-byte header with a status of 0, then copies i_nDataLen payload bytes.
		// o_pchSendBuff must hold 13 + i_nDataLen bytes and i_pchDataBuff at least i_nDataLen, or
		// the copy throws ArrayIndexOutOfBoundsException.
		int nProtNo = 0;
		int nOpen   = i_nOpen;

		int nCmd = i_nCmd;
		int i = 0;
		nProtNo = HDR_VER_2;

		/* 送信バッファ編集  */
		o_pchSendBuff[HDR_POS_PROTOCOL_VER] = (byte) nProtNo;
		o_pchSendBuff[HDR_POS_DEVICETYPE] = (byte) i_nDevType;
		o_pchSendBuff[HDR_POS_DEVICENO] = (byte) i_nDevNo;
		o_pchSendBuff[HDR_POS_CMD] = (byte) nCmd;
		o_pchSendBuff[HDR_POS_OPENFLAG] = (byte) nOpen;
/* STATUS設定(5～8バイト目)  */
		setInteger(o_pchSendBuff, HDR_POS_STATUS, 0);
/* データ長設定(9～12バイト目)  */
		setInteger(o_pchSendBuff, HDR_POS_LENGTH, i_nDataLen);
		for(i = 0; i < i_nDataLen; i++)
		{
			o_pchSendBuff[i + HDR_POS_DATA] = i_pchDataBuff[i];
		}
		return true;
	}

	/**
	 * Makes one read call, with no loop to complete a frame as Execute has; returns -2 at end of
	 * stream and -5 when the socket is not connected.
	 */
	private int WatchAsyncData(byte[] i_pchRecvData, Socket socket, int[] readCount) throws IOException {
		int retVal = 0;
		int nCount;
		InputStream in;

		in = socket.getInputStream();

		if(  socket!=null && socket.isConnected() )
		{
			nCount = in.read(i_pchRecvData);
			if (nCount <= 0) {
				retVal = -2;
			} else {
				readCount[0] = nCount;
			}
		}
		else
		{
			retVal = -5;
		}

		return retVal;
	}
	/**
	 * データサイズを受信バッファと出力バッファに収まる範囲に制限する
	 *
	 * @param nDataSize ヘッダのデータサイズ
	 * @param i_pchRecvData 受信バッファ(データ＋ヘッダ)
	 * @param o_pchDataBuff 出力バッファ
	 * @return 制限後のデータサイズ
	 */
	private int limitDataSize(int nDataSize, byte[] i_pchRecvData, byte[] o_pchDataBuff) {
		// Example: a 77-byte receive buffer and a 64-byte output buffer give a cap of 64, so a
		// header length of 100 yields 64 and a length of -3 yields 0.
		int nMax = Math.max(0, Math.min(i_pchRecvData.length - HDR_POS_DATA, o_pchDataBuff.length));
		if (nDataSize < 0) {
			return 0;
		}
		return Math.min(nDataSize, nMax);
	}

	/**
	 * 配列から整数を取り出す(byte->int)
	 *
	 * @param pchTarget 対象配列
	 * @param i_nPos 開始位置
	 * @return 整数
	 */
	private int getInteger(byte[] pchTarget, int i_nPos) {
		// Reads 4 bytes big-endian starting at i_nPos, so bytes 00 00 01 2C give 300; i_nPos + 4
		// must not exceed the array length, or put throws.
		java.nio.ByteBuffer buff = java.nio.ByteBuffer.allocate(4);
		buff.put(pchTarget, i_nPos, 4);
		buff.order(java.nio.ByteOrder.BIG_ENDIAN);
		return buff.getInt(0);
	}

	/**
	 * 配列に整数を設定する(int->byte)
	 *
	 * @param pto 設定ターゲット
	 * @param i_nPos 設定位置
	 * @param i_nData 設定データ
	 */
	private boolean setInteger(byte[] pto, int i_nPos, int i_nData) {
		// ByteBuffer defaults to big-endian, so the round trip leaves nData equal to i_nData; the
		// shifts then store it most significant byte first, the order getInteger reads back, so
		// 300 becomes 00 00 01 2C.
		int nData = i_nData;

		ByteBuffer    buff = ByteBuffer.allocate(4);
		buff.putInt(i_nData);
		buff.order(ByteOrder.BIG_ENDIAN);
		nData = buff.getInt(0);

		pto[i_nPos + 0] = (byte) ((nData >> 24) & 0xFF);
		pto[i_nPos + 1] = (byte) ((nData >> 16) & 0xFF);
		pto[i_nPos + 2] = (byte) ((nData >> 8) & 0xFF);
		pto[i_nPos + 3] = (byte) ((nData >> 0) & 0xFF);

		return true;
	}

	public DeviceClient() {
	}

	/**
	 * デバイスに対するクローズ要求を送信する
	 *
	 * @param i_nCmd コマンド
	 * @param i_pchDataBuff 送信データバッファ
	 * @param i_nDataLen 送信データバッファサイズ
	 * @param o_pchRecvData [out] 結果受信バッファ
	 *
	 */
	public int close(int i_nCmd, byte[] i_pchDataBuff, int i_nDataLen, byte[] o_pchRecvData) throws IOException, InterruptedException {
		int iBufLen = 0;
		int nCmd = i_nCmd;
		if(isAvd())
		{
			return 0;
		}
		// With no open socket, close returns 0 without sending anything.
		if ( mSocket == null ) {
			return 0;
		}

		iBufLen = ChkCommand(nCmd);
		if(iBufLen==0){
			return -1;
		}
		th_send = new byte[i_nDataLen + CLIENT_LEN_HDR];
		th_recv = new byte[iBufLen + CLIENT_LEN_HDR];
		boolean bl = SetSendData(nCmd, mDevtype, mDevno, mCurrentOpenMode, i_pchDataBuff,i_nDataLen,th_send);
		if (!bl) {
			return -1;
		}

		// The socket I/O runs on a worker thread that is joined right away: the call still blocks,
		// but the network access is off the calling thread, which Android refuses on the main
		// thread.
		Thread thExe = new Thread()
		{
			@Override public void run()
			{
				try {
					int[] readCount = new int[1];
					threadresponse = Execute(th_send, th_recv, mSocket, readCount, socketTimeout);
					// The socket is closed after the exchange whatever its result, so writeCommand
					// returns -2 until open succeeds again.
					mSocket.close();
					mSocket = null;
				} catch (IOException e) {
					threadresponse = -5;
					try {
						if (mSocket != null) { mSocket.close(); }
					} catch (IOException e2) {
						//Ignore
					}
					mSocket = null;
				}
			};
		};
		thExe.start();
		thExe.join();
		// These are reset even when the exchange failed.
		mDevtype = 0;
		mDevno = 0;
		mCurrentOpenMode = 0;

		// Transport errors (-5, -9, -2) are returned before any parsing; otherwise close returns
		// the daemon's status from the reply.
		if (threadresponse != 0) { return threadresponse; }
		return ChkRecvData(nCmd, th_recv, iBufLen, o_pchRecvData);
	}

	/**
	 * fdsaveを返却する
	 * @return fdsave
	 */
	public int getfdsave()
	{
		return fdsave;
	}
	/**
	 * 受信長を返却する
	 * @return 受信長
	 */
	public int getresponseLen()
	{
		return responseLen;
	}

	/**
	 * デバイスに対しオープン要求を送信する
	 *
	 * @param i_nOpen オープン要求
	 * @param i_nCmd コマンド
	 * @param i_nDevtype デバイスタイプ
	 * @param i_nDevNo デバイスNO
	 * @param i_pchDataBuff 送信データバッファ
	 * @param i_nDataLen 送信データバッファサイズ
	 * @param o_pchRecvData [out] 結果受信バッファ
	 */
	public int open(int i_nOpen, int i_nCmd, int i_nDevtype, int i_nDevNo,
					byte[] i_pchDataBuff, int i_nDataLen, byte[] o_pchRecvData, String hostname) throws IOException, InterruptedException {
		int iBufLen = 0;
		int nCmd = i_nCmd;
		int nDevType = i_nDevtype;
		int nDevNo = i_nDevNo;
		int nDataLen = i_nDataLen;
		int nOpen = i_nOpen;
		if(isAvd())
		{
			return 0;
		}
		iBufLen = ChkCommand(nCmd);

		if(iBufLen==0){
			return -1;
		}
		th_send = new byte[i_nDataLen + CLIENT_LEN_HDR];
		th_recv = new byte[iBufLen + CLIENT_LEN_HDR];
	 /* デバイスに送信するデータを編集します。  */
		boolean bl = SetSendData(nCmd, nDevType, nDevNo, nOpen, i_pchDataBuff,nDataLen,th_send);
		if (!bl) {
			return -1;
		}

		// 既存ソケットがある場合はオープンモードで処理を分ける
		if(mSocket != null ) {
			switch (nOpen)
			{
				case 1:
					if (mCurrentOpenMode != nOpen) { return -3; }
					mSocket.close();
					mSocket = null;
					break;
				case 2:
					return -3;
				default:
					return -1;
			}
		}
		// Recorded before connecting, so the mode stays set even if the open then fails.
		mCurrentOpenMode = nOpen;

		Thread thExe = new Thread()
		{
			@Override public void run()
			{
				try {
					int[] readCount = new int[1];
					// Each open makes a new connection; a connect failure and any I/O error inside
					// Execute both map to -4.
					mSocket = new Socket(hostname, DEVICE_PORT_DEVSV);

					threadresponse = Execute(th_send, th_recv, mSocket, readCount, socketTimeout);
				} catch (IOException e) {
					threadresponse = -4;
				}
			};
		};
		thExe.start();
		thExe.join();
		// Stored before the result is checked, so a failed open still updates them.
		mDevtype = nDevType;
		mDevno = nDevNo;

		// Any failure, whether transport or a nonzero daemon status below, closes and clears the
		// socket, so a later writeCommand returns -2.
		if (threadresponse != 0) {
			if (mSocket != null) {
				mSocket.close();
			}
			mSocket = null;
			return threadresponse;
		}

		int nRet = 0;
		nRet = ChkRecvData(nCmd, th_recv, iBufLen, o_pchRecvData);

		if ( nRet != 0 ) {
			if (mSocket != null) {
				mSocket.close();
			}
			mSocket = null;
		}
		return nRet;
	}

	public void setEventCallback( DeviceClientCallback dcc )
	{
		mDCC = dcc;
	}

	public int startEventWatch( int i_nMsgCmd, int i_nMsgSubCmd, final int iSendLen, final String th_hostname)
	{
		// The buffer size comes from i_nMsgCmd, but the header's command byte is the low 8 bits of
		// i_nMsgSubCmd.
		final int iBufLen = ChkCommand(i_nMsgCmd);
		if(iBufLen==0)
		{
			return -1;
		}
		th_evsend = new byte[iSendLen + CLIENT_LEN_HDR];
		th_evrecv = new byte[iBufLen + CLIENT_LEN_HDR];
		// A zero-filled 64-byte payload; iSendLen must not exceed 64, since SetSendData copies
		// that many bytes from it.
		byte[] i_pchDataBuff = new byte[64];
		boolean bl = SetSendData((byte) (i_nMsgSubCmd & 0xff), mDevtype, mDevno, mCurrentOpenMode, i_pchDataBuff,iSendLen,th_evsend);
		if (!bl) {
			return -1;
		}
		final DeviceClient owner = this;
		// startEventWatch returns 0 as soon as this thread starts; a connection failure shows up
		// only as the thread ending, not as a return value.
		mServiceWatcher = new Thread()
		{
			@Override public synchronized void run()
			{
				boolean bFirst = true;
				int nResponse = 0;
				int[] readCount = new int[1];
				try {
					// This socket is a separate connection to the same daemon port, independent of
					// mSocket.
					mWatchingSocket = new Socket(th_hostname, DEVICE_PORT_DEVSV);

					while(!interrupted())
					{
						// The first pass sends the watch request and reads its reply with no
						// timeout; later passes only block until the daemon pushes a frame.
						if(bFirst)
						{
							nResponse=Execute(th_evsend, th_evrecv, mWatchingSocket, readCount);
							bFirst=false;
						} else {
							nResponse=WatchAsyncData(th_evrecv, mWatchingSocket, readCount);
						}

						try {
							//Exit if not 0:success.
							if( nResponse != 0 ) { return; }
							// A fresh buffer per frame, so the callback may keep it; its length is
							// header plus payload room, with zeros past the copied payload.
							byte[] o_pchRecvData = new byte[th_evrecv.length];
							// When the frame's status is nonzero no payload is copied, so the
							// callback still runs but gets an all-zero buffer.
							ChkRecvAsyncData(0, th_evrecv, readCount[0], o_pchRecvData);
							if( mDCC != null )
							{
								mDCC.onDeviceEvent(owner, o_pchRecvData);
							}
						} catch( IllegalMonitorStateException e ) { }
					}
				} catch (IOException e) {
					// Reached when connecting fails or when stopEventWatch closes the socket under
					// a blocked read; either way the thread ends.
					nResponse = -4;
				}
			}
		};
		mServiceWatcher.start();
		return 0;
	}

	public int stopEventWatch()
	{
		// Closing the socket is what ends a watcher blocked in read, since an interrupt does not
		// unblock a socket read; the close runs on a short thread that is joined.
		if( mWatchingSocket != null )
		{
			try {
				Thread thExe = new Thread() {
					@Override
					public void run() {
						try {
							mWatchingSocket.close();
						} catch (IOException e) {
							//Ignore
						}
					}

					;
				};
				thExe.start();
				thExe.join();
			} catch (InterruptedException e) {
				//Ignore
			}
		}
		if( mServiceWatcher != null )
		{
			// The interrupt stops the loop if the watcher is between reads rather than blocked in
			// one.
			mServiceWatcher.interrupt();
		}
		if( mActivateCallback != null )
		{
			mActivateCallback.interrupt();
		}
		return 0;
	}

	public int writeCommand(int i_nMsgCmd, byte[] i_pchSendData, int iSendLen, byte[] o_pchRecvData) throws IOException, InterruptedException {
		if(isAvd())
		{
			return 0;
		}
		// limitDataSize therefore caps the copied payload at o_pchRecvData.length.
		final int iBufLen = o_pchRecvData.length; // 受信バッファサイズは呼び出し側の配列長
		th_send = new byte[iSendLen + CLIENT_LEN_HDR];
		th_recv = new byte[iBufLen + CLIENT_LEN_HDR];

		boolean bl = SetSendData(i_nMsgCmd, mDevtype, mDevno, mCurrentOpenMode, i_pchSendData, iSendLen, th_send);
		if (!bl) {
			return -1;
		}

		// writeCommand needs the socket left open by a successful open; it returns -2 otherwise,
		// after the buffers are already built.
		if(mSocket == null || mSocket.isClosed() )
		{
			return -2;
		}
		Thread thExe = new Thread()
		{
			@Override public void run()
			{
				int[] readCount = new int[1];
				try {
					threadresponse = Execute(th_send, th_recv, mSocket, readCount, socketTimeout);
				} catch (IOException e) {
					threadresponse = -5;
				}
			};
		};
		thExe.start();
		thExe.join();

		if (threadresponse != 0) {
			return threadresponse;
		}
		// Returns the daemon's status from the reply, with the payload in o_pchRecvData only when
		// that status is 0.
		return ChkRecvData(i_nMsgCmd, th_recv, iBufLen, o_pchRecvData);
	}

	private boolean isAvd()
	{
		// True when MODEL or PRODUCT equals "sdk" ignoring case, or MODEL is exactly
		// "generic_x86"; open, close and writeCommand then return 0 without touching the output
		// buffer.
		return Build.MODEL.equalsIgnoreCase(MODEL_SDK) || Build.PRODUCT.equalsIgnoreCase(MODEL_SDK) || Build.MODEL.equals(MODEL_X86);
	}
}
