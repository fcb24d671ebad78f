package ro.lordevo.bedwars.nms;

// Picked by Bedwars on a v1_9_R2 server; what it does is in NMS.
public class v1_9_R2 implements NMS {
}
