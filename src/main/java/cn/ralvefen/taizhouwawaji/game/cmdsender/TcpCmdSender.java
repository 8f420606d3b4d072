/*
 * Sends command JSON over a TCP socket. connect drops any previous connection and starts a
 * ConnectTask thread. That thread tries up to three times to open the socket and, under the
 * sender's lock, keeps the socket, reader and writer only if it is still the current task. sendCmd
 * builds the JSON on the caller's thread and writes it on a single-thread executor, so writes go
 * out in call order, and an IO failure triggers checkConnect. The state flags live in the current
 * ConnectTask, so both state queries return false once disconnect has cleared it.
 */
package cn.ralvefen.taizhouwawaji.game.cmdsender;

import android.os.SystemClock;
import android.support.annotation.Nullable;

import cn.ralvefen.commonlibrary.utils.LogPlus;
import cn.ralvefen.taizhouwawaji.game.model.Cmd;
import cn.ralvefen.taizhouwawaji.home.App;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class TcpCmdSender extends CmdSender {
    /**
     * One thread, so writes to the shared writer never interleave and leave in the order they were
     * submitted.
     */
    private final ExecutorService mWriteExecutor = Executors.newSingleThreadExecutor();
    private Socket mSocket;
    private BufferedWriter mBufferedWriter;
    private BufferedReader mBufferedReader;

    /**
     * The current connection attempt. It is replaced on each connect and cleared by disconnect,
     * and tryConnect compares against it to tell whether its socket is still wanted.
     */
    private ConnectTask mConnectTask;

    @Override
    public synchronized void connect() {
        // Tearing down first means a task that is still running sees mConnectTask changed and
        // closes its own socket, so only the newest task can publish streams.
        disconnect();

        mConnectTask = new ConnectTask();
        mConnectTask.start();
    }

    @Override
    public synchronized void checkConnect() {
        LogPlus.w("正在重连，是否在连接=" + isConnecting());
        // Skips only while an attempt is in progress. After a success connecting is false, so this
        // call tears down a live connection and starts over.
        if (!isConnecting()) {
            connect();
        }
    }

    @Override
    public void disconnect() {
        // Uses the same lock that tryConnect takes to publish streams, so a publish and a teardown
        // cannot interleave.
        synchronized (this) {
            if (mConnectTask != null) {
                // Only clears the task's flags. A thread blocked in socket.connect runs until that
                // call returns, then stops at the next loop check or at the ownership check.
                mConnectTask.disconnect();
                mConnectTask = null;
            }

            if (mSocket != null) {
                try {
                    mSocket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            mSocket = null;

            if (mBufferedWriter != null) {
                try {
                    mBufferedWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            mBufferedWriter = null;

            if (mBufferedReader != null) {
                try {
                    mBufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            mBufferedReader = null;
        }
    }

    @Override
    public boolean isConnected() {
        // True only after the current task's tryConnect succeeded; it reads the field without the
        // lock.
        return mConnectTask != null && mConnectTask.connected.get();
    }

    @Override
    public boolean isConnecting() {
        return mConnectTask != null && mConnectTask.connecting.get();
    }

    @Override
    public void sendCmd(final Cmd cmd, @Nullable final CmdListener listener) {
        // Serialized at call time, so the command carries the factors as they are now, not when
        // the write thread runs.
        final String cmdJson = getCmdJson(cmd);

        // With no writer published the command is dropped: nothing is queued and the listener is
        // not called.
        if (mBufferedWriter != null) {
            mWriteExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // A local copy, since disconnect may clear the field on another thread.
                    BufferedWriter writer = mBufferedWriter;
                    if (writer != null) {
                        try {
                            // The JSON is written as is, with no separator or newline after it.
                            writer.write(cmdJson);
                            writer.flush();

                            if (listener != null) {
                                // Success is reported on the UI thread only after flush returns;
                                // exceptions from the listener are caught and printed there.
                                App.getUiHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            listener.onSendSuccess(cmd);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        } catch (IOException e) {
                            LogPlus.w("发送失败，重连");
                            // Runs on the write thread. checkConnect takes the sender's lock and
                            // starts a new connection, and this command is not resent.
                            checkConnect();
                        }
                    }


                }
            });
        }
    }

    private class ConnectTask extends Thread {
        final AtomicBoolean connected = new AtomicBoolean(false);
        /**
         * Starts true, so a new task counts as in progress before its thread runs, which keeps
         * checkConnect from starting a second one.
         */
        final AtomicBoolean connecting = new AtomicBoolean(true);

        /**
         * Clearing connecting makes tryConnect return before its next attempt.
         */
        public void disconnect() {
            connecting.compareAndSet(true, false);
            connected.compareAndSet(true, false);
        }

        /**
         * Each attempt resolves the host, connects with a 3000 ms timeout and sets a 5000 ms read
         * timeout. With times 3, if attempts 1 and 2 fail with a 50 ms wait after each, and
         * attempt 3 succeeds, then connected ends true and connecting false. If all three fail,
         * the third error is rethrown.
         */
        public void tryConnect(int times) throws IOException {
            connecting.set(true);
            connected.set(false);

            LogPlus.w("开始连接TCP");

            for (int i = 1; i <= times; i++) {
                if (!connecting.get()) {
                    return;
                }

                Socket socket = null;
                try {
                    InetAddress inetAddress = InetAddress.getByName(mHost);
                    SocketAddress socketAddress = new InetSocketAddress(inetAddress, mPort);
                    socket = new Socket();
                    // This read timeout governs reads on the socket's input stream; the 3000 ms
                    // argument below limits only the connect.
                    socket.setSoTimeout(5000);
                    socket.connect(socketAddress, 3000);

                    BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(socket.getInputStream()));

                    synchronized (TcpCmdSender.this) {
                        // A disconnect or a newer connect came meanwhile: this socket is not kept.
                        if (mConnectTask != this) {
                            socket.close();
                            return;
                        }
                        // All three are set together under the lock, so disconnect, which closes
                        // and clears them under the same lock, cannot see only some of them.
                        mSocket = socket;
                        mBufferedReader = bufferedReader;
                        mBufferedWriter = bufferedWriter;
                    }

                    LogPlus.i("TCP连接成功");
                    connected.set(true);
                    // Leaving the loop here lets the code below clear connecting.
                    break;//连接成功就退出
                } catch (Exception e) {
                    LogPlus.w("第" + i + "次连接失败");
                    // Closes a partly opened socket so a failed attempt does not leave it open.
                    if (socket != null) {
                        try {
                            socket.close();
                        } catch (IOException closeError) {
                            closeError.printStackTrace();
                        }
                    }
                    if (i == times) {
                        LogPlus.e(times + "次重连失败，放弃连接");
                        throw e;//失败了就抛出异常
                    }

                    SystemClock.sleep(50);//睡眠一段时间，再重连
                }
            }

            // Reached on success, or at once when times is 0 or less; the early returns for a
            // disconnect or a replaced task skip it.
            connecting.set(false);
        }

        @Override
        public void run() {
            try {
                // Any failure, including the rethrown last one, leaves both flags false, so a
                // later checkConnect can start a new attempt.
                tryConnect(3);
            } catch (Exception e) {
                connecting.set(false);
                connected.set(false);
            }
        }
    }
}
